package fox.android.coloring.epic;

import android.util.Log;
import com.jargon.a.StatePacket;
import com.jargon.a.d;
import com.jargon.android.state.StateManager;
import fox.android.coloring.epic.packet.NullPacket;
import transport.share.ShareUploader;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The work the uploader runs while the app is in front: connects to the disc player named by the
 * setting epic.player (host:port), greets it with a NullPacket and hands each state message it
 * sends to the state manager. Without the setting nothing connects. A lost or refused connection
 * is tried again every RETRY_MILLIS until the uploader stops the task.
 */
final class LoadTask implements Runnable {

	static final String PLAYER_SETTING = "epic.player";
	static final int RETRY_MILLIS = 3000;

	@Override
	public void run() {
		String player = System.getProperty(PLAYER_SETTING);
		if (player == null || player.trim().isEmpty()) {
			Log.d("EPIC", "LoadTask: no player set (" + PLAYER_SETTING + ")");
			return;
		}
		int colon = player.lastIndexOf(':');
		if (colon <= 0) {
			Log.d("EPIC", "LoadTask: " + PLAYER_SETTING + " is not host:port: " + player);
			return;
		}
		String host = player.substring(0, colon).trim();
		int port = Integer.parseInt(player.substring(colon + 1).trim());
		while (!Thread.currentThread().isInterrupted()) {
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(host, port), RETRY_MILLIS);
				if (!ShareUploader.INSTANCE.attach(socket)) {
					socket.close();
					return;
				}
				Log.d("EPIC", "LoadTask: connected to " + player);
				StateManager.getInstance().clear();
				ShareUploader.send(new NullPacket().toBytes());
				read(socket.getInputStream());
			} catch (IOException | RuntimeException e) {
				Log.d("EPIC", "LoadTask: " + e);
			} finally {
				ShareUploader.INSTANCE.detach(socket);
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
			}
			try {
				Thread.sleep(RETRY_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static void read(InputStream in) throws IOException {
		StateManager manager = StateManager.getInstance();
		byte[] frame;
		while ((frame = d.readFrame(in)) != null) {
			if (d.typeOf(frame) != StatePacket.TYPE) {
				Log.d("EPIC", "LoadTask: packet type " + d.typeOf(frame) + " ignored");
				continue;
			}
			StatePacket state = new StatePacket();
			state.fromBytes(frame);
			switch (state.event) {
			case StatePacket.FLICK:
				manager.publish(StateKey.FLICK_STATE, state.value, StateEvent.FLICK_STATE);
				break;
			case StatePacket.STORYBOOK:
				manager.publish(StateKey.STORYBOOK_STATE, state.value, StateEvent.STORYBOOK_STATE);
				break;
			case StatePacket.PLAYBACK:
				manager.publish(null, state.value, StateEvent.PLAYBACK_STATUS);
				break;
			default:
				Log.d("EPIC", "LoadTask: state event " + state.event + " ignored");
				break;
			}
		}
	}
}
