/*
 * Exercises the app's link to a DiscPlayer on a free loopback port, the share screen's choice
 * between the flick screen and its dialogs, sending a poster and a storybook, and the packet and
 * address codecs. reset stops the ShareUploader and WifiMonitor singletons, clears the player
 * setting and the StateManager, and zeroes BaseActivity's static fields by reflection. It then
 * adds recorder, which keeps every event the StateManager passes it. Answers arrive
 * asynchronously, so tests poll with Steps.await on those events, the player's counters or the
 * uploader. startPlayer must run before an activity is built, since the setting it writes names
 * the player.
 */
package fox.android.coloring.epic;

import static fox.android.coloring.epic.Steps.await;
import static fox.android.coloring.epic.Steps.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.jargon.a.StatePacket;
import com.jargon.a.d;
import com.jargon.android.state.StateListener;
import com.jargon.android.state.StateManager;
import com.jargon.common.net.WifiMonitor;
import com.jargon.net.transfer.AddressCodec;
import com.jargon.net.transfer.NetworkUtil;
import com.jargon.net.transfer.Transfer;
import discplayer.DiscPlayer;
import fox.android.coloring.epic.packet.DataPacket;
import fox.android.coloring.epic.packet.NullPacket;
import fox.android.coloring.epic.packet.ValuePacket;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import transport.share.ShareUploader;

/** The player connection, the share screen, sending a picture, the stand-in player. */
@RunWith(RobolectricTestRunner.class)
// The app's classes are instrumented so that their System.currentTimeMillis follows the
// Robolectric clock, on which the share windows are tested.
@Config(instrumentedPackages = "fox.android.coloring.epic")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NetTest {
	/**
	 * Set only by startPlayer; stopAll stops it only when a test started one.
	 */
	private DiscPlayer player;
	private File folder;
	/**
	 * Synchronized because the listener adds to it while the test thread polls, clears and reads
	 * it.
	 */
	private final List<Enum> events = Collections.synchronizedList(new ArrayList<Enum>());
	private final StateListener recorder = new StateListener() {
		@Override
		public void onStateChanged(Enum event) {
			events.add(event);
		}
	};

	@Before
	public void reset() throws Exception {
		ShareUploader.INSTANCE.stop();
		WifiMonitor.stop();
		System.clearProperty(LoadTask.PLAYER_SETTING);
		StateManager.getInstance().clear();
		StateManager.getInstance().addListener(recorder);
		// Private statics of BaseActivity reached by reflection; setting them to 0 and false drops
		// whatever earlier tests' activities left in them.
		Field running = BaseActivity.class.getDeclaredField("runningActivities");
		running.setAccessible(true);
		running.setInt(null, 0);
		Field relinquishing = BaseActivity.class.getDeclaredField("relinquishing");
		relinquishing.setAccessible(true);
		relinquishing.setBoolean(null, false);
		// A fresh folder for each test, handed to the player.
		folder = Files.createTempDirectory("player").toFile();
		// the clock starts near 0; the app's event times start at 0 and mean "never"
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.DAYS);
	}

	@After
	public void stopAll() {
		StateManager.getInstance().removeListener(recorder);
		ShareUploader.INSTANCE.stop();
		if (player != null) {
			player.stop();
		}
	}

	/** The stand-in player on a free loopback port, and the app's setting pointing at it. */
	private void startPlayer() throws Exception {
		// Port 0 lets the player take a free port; it reads bdgames.xml from the app's resources,
		// and its log goes to a stream nobody reads.
		player = new DiscPlayer(0, folder, new File("src/main/res/xml/bdgames.xml"), new PrintStream(new ByteArrayOutputStream()));
		player.start();
		// The setting is host:port, here the loopback address and the player's bound port.
		System.setProperty(LoadTask.PLAYER_SETTING, InetAddress.getLoopbackAddress().getHostAddress() + ":" + player.getPort());
	}

	private static String savePicture() throws Exception {
		// Named in the app's EpicColoring_ plus five digits form under external storage; mkdirs
		// creates the directory if the sandbox lacks it.
		File file = new File(Environment.getExternalStorageDirectory(), "EpicColoring_12345.png");
		file.getParentFile().mkdirs();
		// A plain 300x200 blue picture, so a received 768x885 poster is easy to tell apart from
		// the raw file.
		Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}

	private static boolean showing(Activity activity, int id) {
		// getDialogById gives null for a dialog that was never created, hence the null check.
		Dialog dialog = shadowOf(activity).getDialogById(id);
		return dialog != null && dialog.isShowing();
	}

	@Test
	public void connectionRunsWhileInFrontAndOnlyWithASetting() throws Exception {
		startPlayer();
		ActivityController<AShareActivity> controller = Robolectric.buildActivity(AShareActivity.class).setup();
		// Wifi is held while the screen is in front.
		assertTrue(WifiMonitor.isHeld());
		// A PLAYBACK_STATUS event is taken as the sign that the connection reached the player,
		// which then counts exactly one.
		await(() -> events.contains(StateEvent.PLAYBACK_STATUS));
		assertEquals(1, player.getConnectionCount());

		// Pausing releases Wifi and closes the connection; the player sees the close
		// asynchronously, hence the await.
		controller.pause();
		assertFalse(WifiMonitor.isHeld());
		await(() -> player.getConnectionCount() == 0);

		// Without a setting, resuming holds Wifi but opens no connection: the 500 ms sleep and the
		// idle give any late event time to arrive before the list is checked.
		System.clearProperty(LoadTask.PLAYER_SETTING);
		shadowOf(Looper.getMainLooper()).idle();
		events.clear();
		controller.resume();
		assertTrue(WifiMonitor.isHeld());
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.isEmpty());
		assertEquals(0, player.getConnectionCount());
		assertFalse(ShareUploader.INSTANCE.isConnected());
	}

	@Test
	public void shareAsksThePlayerForTheGalleryAndOpensTheFlickScreen() throws Exception {
		startPlayer();
		// The share screen offers the last saved picture, so one must exist on disk.
		Util.lastSavedPath = savePicture();
		AShareActivity share = Robolectric.buildActivity(AShareActivity.class).setup().get();
		await(() -> events.contains(StateEvent.PLAYBACK_STATUS));

		// The spinner shows while the player's answer is awaited; the flick screen opens once the
		// answer comes.
		share.findViewById(R.id.share_gallery).performClick();
		assertTrue(share.spinnerDialog.isShowing());
		await(() -> shadowOf(share).peekNextStartedActivity() != null);
		assertEquals(AFlickActivity.class, next(share));
		// After the answer the flick state is 3, the spinner is dropped, and the offered picture
		// has become the model's selected name.
		assertEquals(3, StateManager.getInstance().getState(StateKey.FLICK_STATE));
		assertNull(share.spinnerDialog);
		assertEquals(Util.lastSavedPath, EpicModelController.getInstance().getSelectedName());
	}

	@Test
	public void shareBranchesFollowTheirTimeWindows() throws Exception {
		// No player here: the branches depend only on the events published below and on the
		// Robolectric clock.
		Util.lastSavedPath = savePicture();
		StateManager states = StateManager.getInstance();
		AShareActivity share = Robolectric.buildActivity(AShareActivity.class).setup().get();
		// (c) no event seen: no player
		share.share();
		// No event has been seen yet, so sharing shows dialog 6.
		assertTrue(showing(share, 6));
		shadowOf(share).getDialogById(6).dismiss();

		// (b) a playback event 9.9 s ago: the spinner, and dialog 7 after 40 s without an answer
		states.publish(null, 1, StateEvent.PLAYBACK_STATUS);
		// publish followed by idle delivers the event; 9.9 s later it is still inside the 10 s
		// window.
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(9900, TimeUnit.MILLISECONDS);
		share.share();
		assertTrue(share.spinnerDialog.isShowing());
		// No answer ever comes: dialog 7 is not shown at 39 s but is at 40 s, when the spinner is
		// also dropped.
		shadowOf(Looper.getMainLooper()).idleFor(39, TimeUnit.SECONDS);
		assertFalse(showing(share, 7));
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertTrue(showing(share, 7));
		assertNull(share.spinnerDialog);
		shadowOf(share).getDialogById(7).dismiss();

		// 10 s after the last playback event the window is shut
		states.publish(null, 1, StateEvent.PLAYBACK_STATUS);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly 10 s after the event the playback window is shut, so dialog 6 shows again.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		share.share();
		assertTrue(showing(share, 6));
		shadowOf(share).getDialogById(6).dismiss();

		// (a) a flick state 3 within 5 s opens the flick screen; only FLICK_STATE 3 counts
		states.publish(StateKey.FLICK_STATE, 2, StateEvent.FLICK_STATE);
		// From here on the playback event is over 10 s old, so only the flick branch can open the
		// flick screen.
		shadowOf(Looper.getMainLooper()).idle();
		// A fresh FLICK_STATE of 2 does not count.
		share.share();
		assertTrue(showing(share, 6));
		shadowOf(share).getDialogById(6).dismiss();
		states.publish(StateKey.FLICK_STATE, 3, StateEvent.FLICK_STATE);
		shadowOf(Looper.getMainLooper()).idle();
		// A state 3 exactly 5 s old is too old, while the one 4.9 s old below opens the flick
		// screen, so the window is under 5 s.
		shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
		share.share();
		assertTrue(showing(share, 6));
		states.publish(StateKey.FLICK_STATE, 3, StateEvent.FLICK_STATE);
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(Looper.getMainLooper()).idleFor(4900, TimeUnit.MILLISECONDS);
		share.share();
		assertEquals(AFlickActivity.class, next(share));
	}

	@Test
	public void flickSendsThePosterToThePlayer() throws Exception {
		startPlayer();
		String path = savePicture();
		EpicModelController.getInstance().setSelectedName(path);
		AFlickActivity flick = Robolectric.buildActivity(AFlickActivity.class).setup().get();
		// The poster goes over ShareUploader's connection, so that connection must be up first.
		await(() -> ShareUploader.INSTANCE.isConnected());

		// Makes the screen open the gallery once the transfer ends, which is checked at the end.
		flick.openGalleryAfterTransfer = true;
		View picture = flick.findViewById(R.id.thumb);
		long t = SystemClock.uptimeMillis();
		// An upward drag of 500 px over 20 ms on the thumbnail; the clock then moves past
		// FLICK_MILLIS so the flick animation ends.
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(AFlickActivity.FLICK_MILLIS + 100, TimeUnit.MILLISECONDS);

		// the transfer dialog shows until the player's state after its fetch closes it
		await(() -> player.getTransfersEnded() == 1 && flick.transferDialog == null);
		// The latest dialog is the transfer dialog, recognised by its spinner, and it is now
		// closed.
		Dialog transferDialog = ShadowDialog.getLatestDialog();
		assertNotNull(transferDialog.findViewById(R.id.spinner));
		assertFalse(transferDialog.isShowing());
		assertTrue(events.contains(StateEvent.FLICK_STATE));
		// The offered copy sits in the cache directory under the picture's name; the player saved
		// the same bytes, a 768x885 poster rather than the 300x200 original.
		File offered = new File(flick.getCacheDir(), new File(path).getName());
		File saved = player.getSaved().get(0);
		assertArrayEquals(Files.readAllBytes(offered.toPath()), Files.readAllBytes(saved.toPath()));
		Bitmap poster = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(768, poster.getWidth());
		assertEquals(885, poster.getHeight());
		assertEquals(AGalleryActivity.class, next(flick));
	}

	@Test
	public void playerTakesAStorybookAndItsPages() throws Exception {
		startPlayer();
		Robolectric.buildActivity(AShareActivity.class).setup();
		await(() -> ShareUploader.INSTANCE.isConnected());
		// page1, audio1 and page2 belong to storybook 42; other belongs to storybook 7.
		File dir = Files.createTempDirectory("app").toFile();
		File page1 = write(dir, "EpicColoring_1.png", "one"), audio1 = write(dir, "rec1.3gp", "voice");
		File page2 = write(dir, "EpicColoring_2.png", "two"), other = write(dir, "EpicColoring_3.png", "x");
		File book = write(dir, "EpicColoring_storybooks.xml", "<storybooks><storybook title=\"A\" id=\"42\">"
				+ "<page id=\"1\" image=\"" + page1 + "\" audio=\"" + audio1 + "\" caption=\"c\"/>"
				+ "<page id=\"2\" image=\"" + page2 + "\"/></storybook>"
				+ "<storybook title=\"B\" id=\"7\"><page id=\"1\" image=\"" + other + "\"/></storybook></storybooks>");
		// All five files are offered, other included.
		Transfer transfer = new Transfer(book, page1, audio1, page2, other);

		// A value-6 packet; the test waits for the STORYBOOK_STATE of 3 that follows before
		// announcing.
		ValuePacket ask = new ValuePacket();
		ask.value = 6;
		ShareUploader.send(ask.toBytes());
		await(() -> StateManager.getInstance().getState(StateKey.STORYBOOK_STATE) == 3);

		// mode and extra are set to 1, as the codec test reads them back; stamp carries the local
		// address and, while this Transfer is open, its port; level is the storybook id 42.
		DataPacket announce = new DataPacket(1, 1);
		announce.stamp = AddressCodec.encode(NetworkUtil.getLocalAddress().getHostAddress());
		// count is the number of files the transfer offers.
		announce.count = transfer.getCount();
		announce.label = "EpicColoring_storybooks";
		announce.level = 42;
		// Cleared so that the two events awaited below can only come after the announcement.
		events.clear();
		ShareUploader.send(announce.toBytes());
		await(() -> player.getTransfersEnded() == 1 && events.size() >= 2);
		List<String> names = new ArrayList<>();
		for (File f : player.getSaved()) {
			names.add(f.getName());
			assertArrayEquals(Files.readAllBytes(new File(dir, f.getName()).toPath()), Files.readAllBytes(f.toPath()));
		}
		// Only storybook 42's files arrive: the xml first, then its pages and audio in page order;
		// other is left out although it was offered.
		assertEquals(List.of("EpicColoring_storybooks.xml", "EpicColoring_1.png", "rec1.3gp", "EpicColoring_2.png"), names);
		assertEquals(3, StateManager.getInstance().getState(StateKey.STORYBOOK_STATE));
		// After finish, encode no longer carries this transfer's port, as the address test shows.
		transfer.finish();
	}

	private static File write(File dir, String name, String text) throws Exception {
		File file = new File(dir, name);
		Files.write(file.toPath(), text.getBytes("UTF-8"));
		return file;
	}

	@Test
	public void packetsAreFramedAndReadBack() throws Exception {
		DataPacket picture = new DataPacket();
		picture.stamp = 0x1234_7f000001L;
		picture.count = 1;
		picture.level = 9;
		byte[] frame0 = picture.toBytes();
		// With no label set, a DataPacket frame is the header plus 24 bytes, and its label reads
		// back as null.
		assertEquals(d.HEADER + 24, frame0.length);
		DataPacket back = new DataPacket();
		back.fromBytes(frame0);
		assertEquals(picture.stamp, back.stamp);
		assertEquals(1, back.count);
		// mode defaults to 0 and keeps that value through the round trip.
		assertEquals(0, back.mode);
		assertEquals(9, back.level);
		assertNull(back.label);

		DataPacket book = new DataPacket(1, 1);
		book.label = "EpicColoring_storybooks";
		book.level = 42;
		book.count = 4;
		byte[] frame1 = book.toBytes();
		back = new DataPacket();
		back.fromBytes(frame1);
		assertEquals(1, back.mode);
		assertEquals(1, back.extra);
		assertEquals("EpicColoring_storybooks", back.label);
		assertEquals(42, back.level);
		assertEquals(4, back.count);

		ValuePacket value = new ValuePacket();
		value.value = 5;
		ValuePacket valueBack = new ValuePacket();
		valueBack.fromBytes(value.toBytes());
		assertEquals(5, valueBack.value);
		// A NullPacket frame is the header alone.
		byte[] empty = new NullPacket().toBytes();
		assertEquals(d.HEADER, empty.length);
		new NullPacket().fromBytes(empty);

		// frames follow each other on a stream; a frame is read only as its own type
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(frame1);
		// Two frames back to back: readFrame returns each in turn, then null once the stream is
		// used up.
		stream.write(new StatePacket(StatePacket.FLICK, 3).toBytes());
		ByteArrayInputStream in = new ByteArrayInputStream(stream.toByteArray());
		assertArrayEquals(frame1, d.readFrame(in));
		StatePacket state = new StatePacket();
		state.fromBytes(d.readFrame(in));
		assertEquals(3, state.value);
		assertNull(d.readFrame(in));
		try {
			// A frame read as another packet type is refused with IllegalArgumentException, as is
			// a frame missing its last two bytes.
			new ValuePacket().fromBytes(frame0);
			fail("a DataPacket frame read as a ValuePacket");
		} catch (IllegalArgumentException expected) {
		}
		try {
			new DataPacket().fromBytes(java.util.Arrays.copyOf(frame1, frame1.length - 2));
			fail("a cut frame read");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void addressCodecCarriesHostAndTransferPort() throws Exception {
		// A host and a port encoded together read back unchanged.
		long stamp = AddressCodec.encode("192.168.1.20", 5000);
		assertEquals("192.168.1.20", AddressCodec.host(stamp));
		assertEquals(5000, AddressCodec.port(stamp));
		// While a Transfer is open, encode without a port carries the transfer's port; after
		// finish that port reads as 0.
		Transfer transfer = new Transfer(new File("x"));
		assertEquals(transfer.getPort(), AddressCodec.port(AddressCodec.encode("10.0.0.2")));
		transfer.finish();
		assertEquals(0, AddressCodec.port(AddressCodec.encode("10.0.0.2")));
		// An IPv6 address, an octet over 255 and a three-part address are each refused with
		// IllegalArgumentException.
		for (String bad : new String[] {"::1", "300.1.1.1", "1.2.3"}) {
			try {
				AddressCodec.encode(bad);
				fail(bad);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
