/*
 * Replaces the uploader of the maker's library, which the app calls under five names
 * (transport.share.ShareUploader.send, share.upload.ShareUploader.send,
 * share.net.ShareUploader.upload, sharing.client.ShareUploader.upload and
 * tasks.TaskRunner.ShareUploader with start/stop); none is served. This is the one small working
 * replacement, written from those callers: it runs the app's LoadTask on its own thread while a
 * screen is in front, holds the player connection that LoadTask opens, and sends packets over it.
 */
package transport.share;

import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public enum ShareUploader {
	INSTANCE;

	private Thread worker;
	private Socket connection;
	private final ExecutorService writer = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "ShareUploader-writer");
			t.setDaemon(true);
			return t;
		}
	});

	/** Runs task on the uploader's thread, unless a task is already running. */
	public synchronized void start(Runnable task) {
		if (worker != null && worker.isAlive()) {
			return;
		}
		worker = new Thread(task, "ShareUploader");
		worker.setDaemon(true);
		worker.start();
	}

	/** Stops the running task: closes the player connection and interrupts its thread. */
	public synchronized void stop() {
		closeConnection();
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	/**
	 * Called by the running task with the connection it opened. False when the task was stopped in
	 * the meantime; the caller then closes the socket and ends.
	 */
	public synchronized boolean attach(Socket socket) {
		if (worker != Thread.currentThread()) {
			return false;
		}
		closeConnection();
		connection = socket;
		return true;
	}

	/** Called by the task when its connection ended. */
	public synchronized void detach(Socket socket) {
		if (connection == socket) {
			connection = null;
		}
	}

	public synchronized boolean isConnected() {
		return connection != null && !connection.isClosed();
	}

	/** This device's address on the player connection; the loopback address with no connection. */
	public synchronized InetAddress getLocalAddress() {
		if (connection != null && !connection.isClosed()) {
			return connection.getLocalAddress();
		}
		return InetAddress.getLoopbackAddress();
	}

	private void closeConnection() {
		if (connection != null) {
			try {
				connection.close();
			} catch (IOException e) {
				Log.d("EPIC", "close", e);
			}
			connection = null;
		}
	}

	/** Sends one packet frame to the player, in order, off the caller's thread. Dropped with no player. */
	public static void send(final byte[] frame) {
		final Socket socket;
		synchronized (INSTANCE) {
			socket = INSTANCE.connection;
		}
		if (socket == null) {
			Log.d("EPIC", "ShareUploader: no player connection, " + frame.length + " bytes dropped");
			return;
		}
		INSTANCE.writer.execute(new Runnable() {
			@Override
			public void run() {
				try {
					OutputStream out = socket.getOutputStream();
					out.write(frame);
					out.flush();
				} catch (IOException e) {
					Log.d("EPIC", "ShareUploader: send failed", e);
				}
			}
		});
	}
}
