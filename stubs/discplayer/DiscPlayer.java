/*
 * A plain stand-in of a device: the disc player that the app talks to (the TV side). It is not the
 * player's software, only enough of its behaviour to try the app against: it listens on a loopback
 * port, takes the app's connection (the app is pointed at it by -Depic.player=127.0.0.1:PORT),
 * reports playback, answers the app's requests and fetches what a DataPacket announces from the
 * app's Transfer, saves it under a folder and prints each file with its size.
 *
 *   ValuePacket with the gallery title (res/xml/bdgames.xml)   -> FLICK_STATE 3 (ready for a picture)
 *   ValuePacket with the storybook title                       -> STORYBOOK_STATE 3
 *   DataPacket mode 0: state 2 (taking), the offered picture fetched and saved, FLICK_STATE 3
 *   DataPacket mode 1: STORYBOOK_STATE 2, the storybook file named by the label and the files of
 *                      the pages it lists for the storybook id (level) fetched, STORYBOOK_STATE 3
 *   NullPacket (the app's greeting) and every 2 s: PLAYBACK_STATUS 1 (playing)
 *
 * Run: java -cp <classes> discplayer.DiscPlayer [port, default 7140] [folder, default player-files]
 *      [bdgames.xml, default src/main/res/xml/bdgames.xml]
 */
package discplayer;

import com.jargon.a.StatePacket;
import com.jargon.a.b.a_2;
import com.jargon.a.d;
import com.jargon.net.transfer.AddressCodec;
import fox.android.coloring.epic.packet.DataPacket;
import fox.android.coloring.epic.packet.NullPacket;
import fox.android.coloring.epic.packet.ValuePacket;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DiscPlayer {

	public static final int DEFAULT_PORT = 7140;
	static final int PLAYBACK_EVERY_MILLIS = 2000;
	private static final int NULL_TYPE = d.typeOf(new NullPacket().toBytes());
	private static final int DATA_TYPE = d.typeOf(new DataPacket().toBytes());

	private final int requestedPort;
	private final File folder;
	private final int galleryTitle;
	private final int storybookTitle;
	private final PrintStream log;
	private final List<Socket> connections = new CopyOnWriteArrayList<Socket>();
	private final List<File> saved = new CopyOnWriteArrayList<File>();
	private volatile int transfersEnded;
	private ServerSocket server;

	public DiscPlayer(int port, File folder, File bdgames, PrintStream log) throws IOException {
		this.requestedPort = port;
		this.folder = folder;
		this.log = log;
		int[] titles = readTitles(bdgames);
		this.galleryTitle = titles[0];
		this.storybookTitle = titles[1];
	}

	/** The gallery and storybook title numbers of the disc, from bdgames.xml. */
	static int[] readTitles(File bdgames) throws IOException {
		int[] titles = {-1, -1};
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(bdgames);
			NodeList games = doc.getElementsByTagName("bdgame");
			for (int i = 0; i < games.getLength(); i++) {
				Element game = (Element) games.item(i);
				int title = Integer.parseInt(game.getAttribute("title"));
				if ("gallery".equals(game.getAttribute("name"))) {
					titles[0] = title;
				} else if ("storybook".equals(game.getAttribute("name"))) {
					titles[1] = title;
				}
			}
		} catch (Exception e) {
			throw new IOException("cannot read the disc's titles from " + bdgames, e);
		}
		return titles;
	}

	public synchronized void start() throws IOException {
		folder.mkdirs();
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort));
		log.println("disc player listening on " + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort() + ", saving to " + folder
				+ " (gallery title " + galleryTitle + ", storybook title " + storybookTitle + ")");
		daemon("player-accept", new Runnable() {
			@Override
			public void run() {
				accept();
			}
		});
	}

	public synchronized void stop() {
		try {
			if (server != null) {
				server.close();
			}
		} catch (IOException e) {
			// closing anyway
		}
		for (Socket socket : connections) {
			try {
				socket.close();
			} catch (IOException e) {
				// closing anyway
			}
		}
		connections.clear();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The files saved so far, in the order they came. */
	public List<File> getSaved() {
		return new ArrayList<File>(saved);
	}

	/** How many announced transfers have ended. */
	public int getTransfersEnded() {
		return transfersEnded;
	}

	/** How many app connections are open. */
	public int getConnectionCount() {
		int open = 0;
		for (Socket socket : connections) {
			open += socket.isClosed() ? 0 : 1;
		}
		return open;
	}

	private static Thread daemon(String name, Runnable work) {
		Thread thread = new Thread(work, name);
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				final Socket socket = server.accept();
				connections.add(socket);
				log.println("app connected from " + socket.getRemoteSocketAddress());
				daemon("player-connection", new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				});
				daemon("player-playback", new Runnable() {
					@Override
					public void run() {
						reportPlayback(socket);
					}
				});
			} catch (IOException e) {
				// the server was closed
			}
		}
	}

	private void send(Socket socket, int event, int value) {
		try {
			OutputStream out = socket.getOutputStream();
			synchronized (socket) {
				out.write(new StatePacket(event, value).toBytes());
				out.flush();
			}
		} catch (IOException e) {
			log.println("state not sent: " + e);
		}
	}

	private void reportPlayback(Socket socket) {
		while (!socket.isClosed()) {
			send(socket, StatePacket.PLAYBACK, 1);
			try {
				Thread.sleep(PLAYBACK_EVERY_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private void serve(final Socket socket) {
		try {
			InputStream in = socket.getInputStream();
			byte[] frame;
			while ((frame = d.readFrame(in)) != null) {
				int type = d.typeOf(frame);
				if (type == a_2.TYPE) {
					ValuePacket request = new ValuePacket();
					request.fromBytes(frame);
					log.println("request for title " + request.value);
					if (request.value == galleryTitle) {
						send(socket, StatePacket.FLICK, 3);
					} else if (request.value == storybookTitle) {
						send(socket, StatePacket.STORYBOOK, 3);
					} else {
						log.println("no such title on the disc: " + request.value);
					}
				} else if (type == NULL_TYPE) {
					send(socket, StatePacket.PLAYBACK, 1);
				} else if (type == DATA_TYPE) {
					final DataPacket announce = new DataPacket();
					announce.fromBytes(frame);
					daemon("player-fetch", new Runnable() {
						@Override
						public void run() {
							fetch(socket, announce);
						}
					});
				} else {
					log.println("unknown packet type " + type);
				}
			}
		} catch (IOException | RuntimeException e) {
			if (!socket.isClosed()) {
				log.println("connection ended: " + e);
			}
		} finally {
			log.println("app disconnected");
			try {
				socket.close();
			} catch (IOException e) {
				// closed anyway
			}
			connections.remove(socket);
		}
	}

	private void fetch(Socket control, DataPacket announce) {
		int event = announce.mode == 1 ? StatePacket.STORYBOOK : StatePacket.FLICK;
		send(control, event, 2);
		String host = AddressCodec.host(announce.stamp);
		int port = AddressCodec.port(announce.stamp);
		int files = 0;
		try {
			if (!InetAddress.getByName(host).isLoopbackAddress()) {
				throw new IOException("this stand-in fetches from loopback only, not " + host);
			}
			Socket transfer = new Socket(host, port);
			try {
				transfer.setSoTimeout(30000);
				OutputStream ask = transfer.getOutputStream();
				DataInputStream answer = new DataInputStream(transfer.getInputStream());
				if (announce.mode == 1) {
					File book = take(ask, answer, announce.label);
					files++;
					for (String page : pagesOf(book, announce.level)) {
						take(ask, answer, new File(page).getName());
						files++;
					}
				} else {
					for (int i = 0; i < announce.count; i++) {
						take(ask, answer, String.valueOf(i));
						files++;
					}
				}
			} finally {
				transfer.close();
			}
			log.println("transfer ended: " + files + " of " + announce.count + " offered files saved");
		} catch (IOException e) {
			log.println("transfer failed after " + files + " files: " + e);
		}
		transfersEnded++;
		send(control, event, 3);
	}

	private File take(OutputStream ask, DataInputStream answer, String request) throws IOException {
		ask.write((request + "\n").getBytes(StandardCharsets.UTF_8));
		ask.flush();
		long length = answer.readLong();
		if (length < 0) {
			throw new IOException("the app does not offer " + request);
		}
		File file = new File(folder, new File(answer.readUTF()).getName());
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			long left = length;
			while (left > 0) {
				int n = answer.read(buffer, 0, (int) Math.min(buffer.length, left));
				if (n < 0) {
					throw new IOException("transfer of " + request + " cut short");
				}
				out.write(buffer, 0, n);
				left -= n;
			}
		} finally {
			out.close();
		}
		saved.add(file);
		log.println("saved " + file + " (" + file.length() + " bytes)");
		return file;
	}

	/** The image and narration files of the pages of storybook id in a storybooks file. */
	static List<String> pagesOf(File storybooks, int id) throws IOException {
		List<String> files = new ArrayList<String>();
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(storybooks);
			NodeList books = doc.getElementsByTagName("storybook");
			for (int i = 0; i < books.getLength(); i++) {
				Element book = (Element) books.item(i);
				if (!String.valueOf(id).equals(book.getAttribute("id"))) {
					continue;
				}
				NodeList pages = book.getElementsByTagName("page");
				for (int p = 0; p < pages.getLength(); p++) {
					Element page = (Element) pages.item(p);
					for (String attribute : new String[] {"image", "audio"}) {
						if (page.hasAttribute(attribute)) {
							files.add(page.getAttribute(attribute));
						}
					}
				}
			}
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("cannot read " + storybooks, e);
		}
		return files;
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		File folder = new File(args.length > 1 ? args[1] : "player-files");
		File bdgames = new File(args.length > 2 ? args[2] : "src/main/res/xml/bdgames.xml");
		DiscPlayer player = new DiscPlayer(port, folder, bdgames, System.out);
		player.start();
		System.out.println("point the app at it with -Depic.player=" + InetAddress.getLoopbackAddress().getHostAddress() + ":"
				+ player.getPort() + "; Ctrl-C stops it");
		Thread.currentThread().join();
	}
}
