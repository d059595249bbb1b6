package launcherserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

/**
 * STAND-IN for the launcher server at http://launchers.example/ that LauncherFetcher asks, which
 * can't be had. It serves /epic/epiclaunchers.xml (one launcher entry per package, with its
 * package and icon) and the icon PNGs under /iconrepo/1080x1920/ on this machine. The app's
 * addresses stay as written: start the app's JVM with -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT and its requests for launchers.example come here (a proxy request carries
 * the full address; only its path is read).
 *
 * Run: java -cp target/classes launcherserver.LauncherServer [port]   (default 8089)
 */
public final class LauncherServer {

	/** The packages listed, in order; icon i is a square PNG of side ICON_SIDES[i] in COLORS[i]. */
	public static final String[] PACKAGES = {"example.launcher.nod", "example.launcher.mub", "example.launcher.tara"};
	public static final int[] ICON_SIDES = {48, 56, 64};
	public static final int[] COLORS = {0xffcc2020, 0xff20a040, 0xff2040cc};

	private final int port;
	private HttpServer server;

	/** port 0 takes a free one; start() tells which. */
	public LauncherServer(int port) {
		this.port = port;
	}

	public synchronized int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/epic/epiclaunchers.xml", this::list);
		server.createContext("/iconrepo/", this::icon);
		server.start();
		return server.getAddress().getPort();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static String listXml() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<launchers>\n");
		for (int i = 0; i < PACKAGES.length; i++) {
			xml.append("  <launcher package=\"").append(PACKAGES[i]).append("\" icon=\"icon").append(i).append(".png\" />\n");
		}
		return xml.append("</launchers>\n").toString();
	}

	static byte[] iconPng(int i) throws IOException {
		BufferedImage image = new BufferedImage(ICON_SIDES[i], ICON_SIDES[i], BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < ICON_SIDES[i]; y++) {
			for (int x = 0; x < ICON_SIDES[i]; x++) {
				image.setRGB(x, y, COLORS[i]);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private void list(HttpExchange exchange) throws IOException {
		send(exchange, 200, "text/xml", listXml().getBytes(StandardCharsets.UTF_8));
	}

	private void icon(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		for (int i = 0; i < PACKAGES.length; i++) {
			if (path.equals("/iconrepo/1080x1920/icon" + i + ".png")) {
				send(exchange, 200, "image/png", iconPng(i));
				return;
			}
		}
		send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		System.out.println("launcher server: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status + " (" + body.length + " bytes)");
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = new LauncherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089).start();
		System.out.println("launcher server stand-in on 127.0.0.1:" + port
				+ "; start the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + port);
	}
}
