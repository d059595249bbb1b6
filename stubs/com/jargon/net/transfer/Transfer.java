/*
 * Replaces com.jargon.net.transfer.Transfer and com.jargon.lib.net.Sender of the maker's library
 * (one thing under two names, neither served): a small working replacement written from their
 * callers. A Transfer offers files to the player over TCP from the moment it is made until
 * finish(): the player connects to the port that AddressCodec puts in the DataPacket's stamp and
 * asks for files one line at a time, by index ("0") or by file name with or without its extension;
 * each answer is the file's length as an 8-byte number, its name (DataOutput.writeUTF) and its
 * bytes, or the length -1 alone for a file not offered.
 */
package com.jargon.net.transfer;

import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Transfer {

	private static volatile Transfer current;

	private final List<File> files;
	private final ServerSocket server;

	public Transfer(File... files) {
		this(Arrays.asList(files));
	}

	public Transfer(List<File> files) {
		this.files = new ArrayList<File>(files);
		try {
			server = new ServerSocket(0);
		} catch (IOException e) {
			throw new IllegalStateException("no port for the transfer", e);
		}
		Thread acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "Transfer-" + server.getLocalPort());
		acceptor.setDaemon(true);
		acceptor.start();
		current = this;
	}

	/** How many files this transfer offers. */
	public int getCount() {
		return files.size();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** Stops offering the files. */
	public void finish() {
		try {
			server.close();
		} catch (IOException e) {
			Log.d("EPIC", "Transfer.finish", e);
		}
		if (current == this) {
			current = null;
		}
	}

	/** The port of the transfer made last and not finished; 0 with none. */
	static int currentPort() {
		Transfer transfer = current;
		return transfer == null ? 0 : transfer.getPort();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				final Socket client = server.accept();
				Thread serve = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(client);
					}
				}, "Transfer-serve");
				serve.setDaemon(true);
				serve.start();
			} catch (IOException e) {
				// closed by finish()
			}
		}
	}

	private File find(String request) {
		if (request.matches("\\d+")) {
			int index = Integer.parseInt(request);
			return index < files.size() ? files.get(index) : null;
		}
		for (File file : files) {
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			if (name.equals(request) || (dot > 0 && name.substring(0, dot).equals(request))) {
				return file;
			}
		}
		return null;
	}

	private void serve(Socket client) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
			DataOutputStream out = new DataOutputStream(client.getOutputStream());
			String request;
			while ((request = in.readLine()) != null) {
				File file = find(request.trim());
				if (file == null || !file.isFile()) {
					Log.d("EPIC", "Transfer: not offered: " + request);
					out.writeLong(-1);
				} else {
					out.writeLong(file.length());
					out.writeUTF(file.getName());
					InputStream data = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						while ((n = data.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
					} finally {
						data.close();
					}
				}
				out.flush();
			}
		} catch (IOException e) {
			Log.d("EPIC", "Transfer: serve ended", e);
		} finally {
			try {
				client.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
