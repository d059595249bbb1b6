package fox.android.coloring.epic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import com.jargon.android.state.StateListener;
import com.jargon.android.state.StateManager;
import com.jargon.common.net.WifiMonitor;
import discplayer.DiscPlayer;
import transport.share.ShareUploader;

/** Issue 6 jobs 7 to 9: the storybook library, the reader and sending a storybook to the TV. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryReadTest {

	private File storage, pic1, pic2, audio;
	private DiscPlayer player;
	private volatile boolean playing;
	private final StateListener recorder = new StateListener() {
		@Override
		public void onStateChanged(Enum event) {
			playing |= event == StateEvent.PLAYBACK_STATUS;
		}
	};

	@Before
	public void setUp() throws Exception {
		storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		pic1 = picture("EpicColoring_00001.png", 0xffff0000);
		pic2 = picture("EpicColoring_00002.png", 0xff0000ff);
		audio = new File(storage, "EpicColoring_story_1.3gp");
		Files.write(audio.toPath(), new byte[] {1, 2, 3, 4});
		// Alpha: a captioned page, then a page with 12 s of narration; Beta: one page.
		write("<?xml version='1.0' encoding='UTF-8' ?><storybooks>"
				+ "<storybook title=\"Alpha\" id=\"11\">"
				+ "<page id=\"1\" image=\"" + pic1 + "\" caption=\"Once upon a time\" />"
				+ "<page id=\"2\" image=\"" + pic2 + "\" audio=\"" + audio + "\" />"
				+ "</storybook><storybook title=\"Beta\" id=\"22\">"
				+ "<page id=\"1\" image=\"" + pic2 + "\" /></storybook></storybooks>");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
		// The model keeps the storybooks it read; make it read this test's file.
		Field books = EpicModelController.class.getDeclaredField("storybooks");
		books.setAccessible(true);
		books.set(EpicModelController.getInstance(), null);
		EpicModelController.getInstance().setLastIndex(-1);
		// No player and no screen in front, as at a start.
		System.clearProperty(LoadTask.PLAYER_SETTING);
		ShareUploader.INSTANCE.stop();
		WifiMonitor.stop();
		StateManager.getInstance().clear();
		Field running = BaseActivity.class.getDeclaredField("runningActivities");
		running.setAccessible(true);
		running.setInt(null, 0);
		Field switching = BaseActivity.class.getDeclaredField("relinquishing");
		switching.setAccessible(true);
		switching.setBoolean(null, false);
	}

	@After
	public void tearDown() {
		StateManager.getInstance().removeListener(recorder);
		ShareUploader.INSTANCE.stop();
		System.clearProperty(LoadTask.PLAYER_SETTING);
		if (player != null) {
			player.stop();
		}
	}

	/** Runs the main looper until the condition holds; the player works on real threads. */
	private static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	private File picture(String name, int color) throws Exception {
		File file = new File(storage, name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	private void write(String xml) throws Exception {
		Files.write(new File(storage, "EpicColoring_storybooks.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the button with this text on the dialog showing last. */
	private static void choose(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		Button button = find((ViewGroup) dialog.getWindow().getDecorView(), text);
		assertNotNull(text, button);
		button.performClick();
		idle();
	}

	private static Button find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				return (Button) child;
			}
			if (child instanceof ViewGroup && find((ViewGroup) child, text) != null) {
				return find((ViewGroup) child, text);
			}
		}
		return null;
	}

	private static Class<?> next(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : shadowOf(intent).getIntentClass();
	}

	/** A sideways swipe on the view: dx < 0 right to left. */
	private static void swipe(View view, float dx) {
		long t = SystemClock.uptimeMillis();
		float x = dx < 0 ? 250 : 50, y = 100;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	private static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void libraryListsReadsAndDeletes() throws Exception {
		AStorybookLibraryActivity library = Robolectric.buildActivity(AStorybookLibraryActivity.class).setup().get();
		idle();
		ListView list = (ListView) library.findViewById(R.id.storylist);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Alpha", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.storylist_text)).getText().toString());
		assertEquals("Beta", list.getAdapter().getItem(1));

		// Beta: delete, asked again, yes: gone from the list and the file.
		list.performItemClick(null, 1, 1);
		idle();
		choose("Delete");
		choose("Yes");
		list = (ListView) library.findViewById(R.id.storylist);
		assertEquals(1, list.getAdapter().getCount());
		String file = new String(Files.readAllBytes(new File(storage, "EpicColoring_storybooks.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(file, file.contains("Alpha") && !file.contains("Beta"));

		// Alpha: read opens the reader on it.
		list.performItemClick(null, 0, 0);
		idle();
		choose("Read");
		assertEquals(AStorybookViewActivity.class, next(library));
		assertEquals("Alpha", EpicModelController.getInstance().getStorybookTitle());

		AStorybookLibraryActivity again = Robolectric.buildActivity(AStorybookLibraryActivity.class).setup().get();
		again.findViewById(R.id.back).performClick();
		assertEquals(AHomeActivity.class, next(again));
		again = Robolectric.buildActivity(AStorybookLibraryActivity.class).setup().get();
		again.findViewById(R.id.main).performClick();
		assertEquals(AHomeActivity.class, next(again));
	}

	private AStorybookViewActivity openReader(int book) {
		EpicModelController.getInstance().getStorybookTitles();
		EpicModelController.getInstance().selectStorybook(book);
		AStorybookViewActivity view = Robolectric.buildActivity(AStorybookViewActivity.class).setup().get();
		idle();
		return view;
	}

	@Test
	public void readerOpensTurnsAndEnds() {
		AStorybookViewActivity view = openReader(0);
		View title = view.findViewById(R.id.titlepage), book = view.findViewById(R.id.bookpage);
		TextView caption = (TextView) view.findViewById(R.id.caption);
		assertEquals("Alpha", ((TextView) view.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, title.getVisibility());
		assertEquals(View.INVISIBLE, book.getVisibility());

		tap(title);
		assertEquals(0, view.page);
		assertEquals(View.VISIBLE, book.getVisibility());
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals("Once upon a time", caption.getText().toString());

		swipe(book, -200);
		assertEquals(1, view.page);
		assertEquals(View.INVISIBLE, caption.getVisibility());
		swipe(book, 200);
		assertEquals(0, view.page);

		// Page 0 has no narration: the 10 s timer turns to page 1, whose 12 s narration turns on.
		shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);
		assertEquals(1, view.page);
		shadowOf(Looper.getMainLooper()).idleFor(9, TimeUnit.SECONDS);
		assertEquals(1, view.page);
		shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
		assertEquals(2, view.page);
		// The ending page stays.
		shadowOf(Looper.getMainLooper()).idleFor(30, TimeUnit.SECONDS);
		assertEquals(2, view.page);

		view.findViewById(R.id.back).performClick();
		assertEquals(AStorybookLibraryActivity.class, next(view));

		view = openReader(0);
		com.jargon.android.state.StateManager.getInstance().publish(StateKey.STORYBOOK_STATE, 0, StateEvent.STORYBOOK_STATE);
		idle();
		assertEquals(AStorybookLibraryActivity.class, next(view));
	}

	@Test
	public void storybookGoesToThePlayer() throws Exception {
		File folder = Files.createTempDirectory("player").toFile();
		player = new DiscPlayer(0, folder, new File("src/main/res/xml/bdgames.xml"), System.out);
		player.start();
		System.setProperty(LoadTask.PLAYER_SETTING, "127.0.0.1:" + player.getPort());
		StateManager.getInstance().addListener(recorder);

		AStorybookViewActivity view = openReader(0);
		await(() -> playing);
		// Playback within 10 s: the story dialog asks the player for its storybook title, whose
		// STORYBOOK_STATE 3 opens the flick screen.
		view.findViewById(R.id.fling).performClick();
		assertTrue(view.storyDialog.isShowing());
		Class<?>[] started = new Class<?>[1];
		await(() -> (started[0] = next(view)) != null);
		assertEquals(AStorybookFlickActivity.class, started[0]);

		AStorybookFlickActivity flick = Robolectric.buildActivity(AStorybookFlickActivity.class).setup().get();
		View cover = flick.findViewById(R.id.thumb);
		long t = SystemClock.uptimeMillis();
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300, 0));
		cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 100, 0));
		assertNotNull(cover.getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(AStorybookFlickActivity.FLICK_MILLIS + 100, TimeUnit.MILLISECONDS);
		await(() -> player.getTransfersEnded() == 1);
		File[] sent = {new File(storage, "EpicColoring_storybooks.xml"), pic1, pic2, audio};
		assertEquals(sent.length, player.getSaved().size());
		for (File file : sent) {
			org.junit.Assert.assertArrayEquals(file.getName(), Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(folder, file.getName()).toPath()));
		}
		// Reset for another flick.
		await(() -> StateManager.getInstance().getState(StateKey.STORYBOOK_STATE) == 3);
		assertEquals(null, cover.getAnimation());
	}
}
