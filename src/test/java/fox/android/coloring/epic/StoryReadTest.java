/*
 * Robolectric tests for the storybook library screen, the reader, the flick screen and sending a
 * storybook to a disc player. setUp writes into external storage two one-colour PNG pages, a
 * narration file that the media player shadow treats as 12 s long, and a storybooks XML naming
 * them. It then uses reflection to reset the singletons' state left over from earlier tests. The
 * tests drive screens with clicks, synthetic touch events and advances of the main looper's clock,
 * and read the next started screen with Steps.next. One test runs a real DiscPlayer on loopback
 * and compares the files it saved byte for byte.
 */
package fox.android.coloring.epic;

import static fox.android.coloring.epic.Steps.await;
import static fox.android.coloring.epic.Steps.next;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.jargon.android.state.StateListener;
import com.jargon.android.state.StateManager;
import com.jargon.common.net.WifiMonitor;
import discplayer.DiscPlayer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import transport.share.ShareUploader;

/** The storybook library, the reader, sending a storybook to the TV. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StoryReadTest {
	/**
	 * Page 1's picture colour; the reader test checks it at the thumb's centre pixel to prove page
	 * 0 shows that image.
	 */
	private static final int RED = 0xffff0000;
	private File storage, pic1, pic2, audio;
	private DiscPlayer player;
	/**
	 * Set by recorder and read by the await condition in storybookGoesToThePlayer; it is never
	 * reset within a test, so it means "a PLAYBACK_STATUS event has come".
	 */
	private volatile boolean playing;
	private final StateListener recorder = new StateListener() {
		@Override
		public void onStateChanged(Enum event) {
			// The |= keeps the flag true once seen, so later events of other kinds cannot clear
			// it.
			playing |= event == StateEvent.PLAYBACK_STATUS;
		}
	};

	@Before
	public void setUp() throws Exception {
		// Every path written into the XML is under this directory, so the model finds the pictures
		// and the audio where setUp put them.
		storage = Environment.getExternalStorageDirectory();
		storage.mkdirs();
		pic1 = picture("EpicColoring_00001.png", RED);
		pic2 = picture("EpicColoring_00002.png", 0xff0000ff);
		audio = new File(storage, "EpicColoring_story_1.3gp");
		// The four bytes are not real media. The shadow media player answers for this data source
		// from the registered MediaInfo: 12000 ms duration and no preparation delay.
		Files.write(audio.toPath(), new byte[] {1, 2, 3, 4});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.getPath()), new ShadowMediaPlayer.MediaInfo(12000, 0));
		// Alpha: a captioned page, then one with 12 s of narration and no caption. Beta: one page.
		Files.write(new File(storage, "EpicColoring_storybooks.xml").toPath(), ("<?xml version='1.0' encoding='UTF-8' ?><storybooks>"
				+ "<storybook title=\"Alpha\" id=\"11\"><page id=\"1\" image=\"" + pic1 + "\" caption=\"Once upon a time\" />"
				+ "<page id=\"2\" image=\"" + pic2 + "\" audio=\"" + audio + "\" /></storybook>"
				+ "<storybook title=\"Beta\" id=\"22\"><page id=\"1\" image=\"" + pic2 + "\" /></storybook></storybooks>")
				.getBytes(StandardCharsets.UTF_8));
		// The model keeps the storybooks it read once: make it read this test's file.
		Field books = EpicModelController.class.getDeclaredField("storybooks");
		books.setAccessible(true);
		books.set(EpicModelController.getInstance(), null);
		EpicModelController.getInstance().setLastIndex(-1);
		// No player, no connection and no screen in front, as at a start.
		System.clearProperty(LoadTask.PLAYER_SETTING);
		ShareUploader.INSTANCE.stop();
		WifiMonitor.stop();
		// Forgets player state values such as STORYBOOK_STATE, so a value published by an earlier
		// test cannot steer this one.
		StateManager.getInstance().clear();
		// Screens of earlier tests were never paused: they stop listening.
		Field listeners = StateManager.class.getDeclaredField("listeners");
		listeners.setAccessible(true);
		((java.util.List<?>) listeners.get(StateManager.getInstance())).clear();
		Field running = BaseActivity.class.getDeclaredField("runningActivities");
		running.setAccessible(true);
		running.setInt(null, 0);
		Field switching = BaseActivity.class.getDeclaredField("relinquishing");
		switching.setAccessible(true);
		switching.setBoolean(null, false);
	}

	@After
	public void tearDown() {
		// The recorder is only added in storybookGoesToThePlayer; removing it here keeps it from
		// counting events in later tests, and removing an absent listener is harmless.
		StateManager.getInstance().removeListener(recorder);
		ShareUploader.INSTANCE.stop();
		System.clearProperty(LoadTask.PLAYER_SETTING);
		if (player != null) {
			player.stop();
		}
	}

	/**
	 * Makes a 40x30 picture filled with one colour and saves it as PNG. Because every pixel is the
	 * same, a centre-pixel check holds even after the reader scales it.
	 */
	private File picture(String name, int color) throws Exception {
		File file = new File(storage, name);
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/**
	 * Runs only the main-looper tasks already due, without moving the clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Moves the main looper's clock forward, running delayed tasks such as page timers and dialog
	 * timeouts on the way.
	 */
	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
	}

	/** Clicks the button with this text on the dialog shown last. */
	private static void choose(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Searches the dialog's whole window, because the buttons sit deep in the decor view's
		// hierarchy.
		Button button = find((ViewGroup) dialog.getWindow().getDecorView(), text);
		assertNotNull(text, button);
		button.performClick();
		// Lets whatever the click posted, such as the next dialog, run before the following
		// choose.
		idle();
	}

	/**
	 * Depth-first search that looks inside a child group before checking the child itself,
	 * returning the first match in child order. It returns null when nothing matches, and choose
	 * then fails with the text as its message.
	 */
	private static Button find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			Button found = child instanceof ViewGroup ? find((ViewGroup) child, text) : null;
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				found = (Button) child;
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Down, move and up 40 ms apart: a fast swipe by (dx, dy). */
	private static void swipe(View view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// Centres the gesture on (150, 300) so start and end are symmetric. For dx = -200: down at
		// (250, 300), move at (150, 300), up at (50, 300) over 40 ms, about 5000 px/s. A tap (dx =
		// dy = 0) puts all three events at (150, 300).
		float x = 150 - dx / 2, y = 300 - dy / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	private static void tap(View view) {
		swipe(view, 0, 0);
	}

	private AStorybookViewActivity openReader(int book) {
		// Asks for the titles before choosing by index, as the flick test also does; index 0 is
		// Alpha and 1 is Beta, in the file's order.
		EpicModelController.getInstance().getStorybookTitles();
		EpicModelController.getInstance().selectStorybook(book);
		// setup() takes the reader through create, start and resume, and idle then runs what it
		// posted.
		AStorybookViewActivity view = Robolectric.buildActivity(AStorybookViewActivity.class).setup().get();
		idle();
		return view;
	}

	@Test
	public void libraryListsReadsAndDeletes() throws Exception {
		AStorybookLibraryActivity library = Robolectric.buildActivity(AStorybookLibraryActivity.class).setup().get();
		idle();
		ListView list = (ListView) library.findViewById(R.id.storylist);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Alpha", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.storylist_text)).getText().toString());
		assertEquals("Beta", list.getAdapter().getItem(1));

		// Beta: delete, asked again, yes: gone from the list and from the file.
		list.performItemClick(null, 1, 1);
		choose("Delete");
		choose("Yes");
		list = (ListView) library.findViewById(R.id.storylist);
		assertEquals(1, list.getAdapter().getCount());
		EpicModelController.getInstance().selectStorybook(0);
		assertEquals("Alpha", EpicModelController.getInstance().getStorybookTitle());
		// Reads the storybooks file straight from storage, to check that the delete was written
		// back and not only dropped from the list.
		String file = new String(Files.readAllBytes(new File(storage, "EpicColoring_storybooks.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(file, file.contains("Alpha") && !file.contains("Beta"));

		// Alpha: read opens the reader on it.
		list.performItemClick(null, 0, 0);
		choose("Read");
		assertEquals(AStorybookViewActivity.class, next(library));

		// Each button gets a fresh library screen, since the first click already left the previous
		// one.
		for (int button : new int[] {R.id.back, R.id.main}) {
			library = Robolectric.buildActivity(AStorybookLibraryActivity.class).setup().get();
			library.findViewById(button).performClick();
			assertEquals(AHomeActivity.class, next(library));
		}
	}

	/**
	 * Reads the reader's private player field, the current page's narration. Callers take it
	 * before a page turn so they can check afterwards that it was released.
	 */
	private static MediaPlayer narration(AStorybookViewActivity view) throws Exception {
		Field player = AStorybookViewActivity.class.getDeclaredField("player");
		player.setAccessible(true);
		return (MediaPlayer) player.get(view);
	}

	@Test
	public void readerOpensTurnsAndEnds() throws Exception {
		AStorybookViewActivity view = openReader(0);
		View title = view.findViewById(R.id.titlepage), book = view.findViewById(R.id.bookpage);
		TextView caption = (TextView) view.findViewById(R.id.caption);
		ImageView thumb = (ImageView) view.findViewById(R.id.thumb);
		assertEquals("Alpha", ((TextView) view.findViewById(R.id.title)).getText().toString());
		assertEquals(View.INVISIBLE, book.getVisibility());

		// The title page is page -1; a tap opens page 0, and the book view stays invisible until
		// then.
		tap(title);
		assertEquals(0, view.page);
		assertEquals(View.VISIBLE, book.getVisibility());
		assertEquals(View.INVISIBLE, title.getVisibility());
		assertEquals("Once upon a time", caption.getText().toString());
		assertEquals(View.VISIBLE, caption.getVisibility());
		Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
		assertEquals(RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

		swipe(book, -200, 0);
		assertEquals(1, view.page);
		assertEquals(View.INVISIBLE, caption.getVisibility());
		MediaPlayer narration = narration(view);
		swipe(book, 200, 0);
		assertEquals(0, view.page);
		// A turned page's narration is released, so players do not pile up.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(narration).getState());

		// Page 0 has no narration: the 10 s timer turns. Page 1's 12 s narration turns on its end.
		idleFor(10);
		assertEquals(1, view.page);
		idleFor(11);
		assertEquals(1, view.page);
		narration = narration(view);
		idleFor(2);
		assertEquals(2, view.page);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(narration).getState());
		assertEquals(ImageView.ScaleType.CENTER_INSIDE, thumb.getScaleType());
		assertEquals(View.INVISIBLE, caption.getVisibility());
		// The ending page stays.
		idleFor(30);
		assertEquals(2, view.page);

		view.findViewById(R.id.back).performClick();
		assertEquals(AStorybookLibraryActivity.class, next(view));
		view = openReader(0);
		// The player's STORYBOOK_STATE value 0, with no click, sends the reader back to the
		// library.
		StateManager.getInstance().publish(StateKey.STORYBOOK_STATE, 0, StateEvent.STORYBOOK_STATE);
		idle();
		assertEquals(AStorybookLibraryActivity.class, next(view));
	}

	@Test
	public void storybookGoesToThePlayer() throws Exception {
		File folder = Files.createTempDirectory("player").toFile();
		// Port 0 lets the player take any free port, read back through getPort; its printed output
		// goes into a byte array nobody reads.
		player = new DiscPlayer(0, folder, new File("src/main/res/xml/bdgames.xml"), new PrintStream(new ByteArrayOutputStream()));
		player.start();
		System.setProperty(LoadTask.PLAYER_SETTING, "127.0.0.1:" + player.getPort());
		StateManager.getInstance().addListener(recorder);

		AStorybookViewActivity view = openReader(0);
		await(() -> playing);
		// Playback within 10 s: the story dialog asks for the storybook title; the player's
		// STORYBOOK_STATE 3 opens the flick screen.
		view.findViewById(R.id.fling).performClick();
		assertTrue(view.storyDialog.isShowing());
		// A one-element array, because the await lambda cannot assign a local variable.
		Class<?>[] started = new Class<?>[1];
		await(() -> (started[0] = next(view)) != null);
		assertEquals(AStorybookFlickActivity.class, started[0]);

		AStorybookFlickActivity flick = Robolectric.buildActivity(AStorybookFlickActivity.class).setup().get();
		View cover = flick.findViewById(R.id.thumb);
		for (int flicks = 1; flicks <= 2; flicks++) {
			swipe(cover, 0, -300);
			assertNotNull(cover.getAnimation());
			// FLICK_MILLIS plus 100 ms lets the flick animation finish before waiting for the
			// player's transfer to end.
			shadowOf(Looper.getMainLooper()).idleFor(AStorybookFlickActivity.FLICK_MILLIS + 100, TimeUnit.MILLISECONDS);
			final int ended = flicks;
			await(() -> player.getTransfersEnded() == ended);
		}
		File[] offered = {new File(storage, "EpicColoring_storybooks.xml"), pic1, pic2, audio};
		// Each flick offers the four files: XML, both pictures and the audio. Two flicks give 2 *
		// 4 = 8 saves, and the second writes over the first under the same names, which the byte
		// comparison checks.
		assertEquals(2 * offered.length, player.getSaved().size());
		for (File file : offered) {
			assertArrayEquals(file.getName(), Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(folder, file.getName()).toPath()));
		}
	}

	@Test
	public void flingButtonBranches() {
		AStorybookViewActivity view = openReader(0);
		View fling = view.findViewById(R.id.fling);
		StateManager states = StateManager.getInstance();
		// No event from a player: dialog 12.
		fling.performClick();
		// With no PLAYBACK_STATUS event yet, the fling button shows dialog 12 instead of the story
		// dialog.
		assertTrue(shadowOf(view).getDialogById(12).isShowing());

		// Playback within 10 s, no answer in 40 s: the story dialog closes, dialog 10 shows.
		states.publish(null, 1, StateEvent.PLAYBACK_STATUS);
		idle();
		fling.performClick();
		Dialog story = view.storyDialog;
		assertTrue(story.isShowing());
		// The story dialog's timeout is 40 s: still showing at 39 s, closed at 40 s and replaced
		// by dialog 10.
		idleFor(39);
		assertTrue(story.isShowing());
		idleFor(1);
		assertFalse(story.isShowing());
		assertTrue(shadowOf(view).getDialogById(10).isShowing());

		// The player's 2: the transfer dialog replaces the story dialog for up to 30 s.
		fling.performClick();
		story = view.storyDialog;
		states.publish(StateKey.STORYBOOK_STATE, 2, StateEvent.STORYBOOK_STATE);
		idle();
		assertFalse(story.isShowing());
		Dialog transfer = view.transferDialog;
		assertTrue(transfer.isShowing());
		idleFor(30);
		assertFalse(transfer.isShowing());

		// A storybook state within 5 s: straight to the flick screen.
		fling.performClick();
		assertEquals(AStorybookFlickActivity.class, next(view));
	}

	@Test
	public void flickWithoutAnswerShowsDialog10() {
		EpicModelController.getInstance().getStorybookTitles();
		EpicModelController.getInstance().selectStorybook(0);
		AStorybookFlickActivity flick = Robolectric.buildActivity(AStorybookFlickActivity.class).setup().get();
		assertEquals("Alpha", ((TextView) flick.findViewById(R.id.title)).getText().toString());
		View cover = flick.findViewById(R.id.thumb);
		swipe(cover, 0, -300);
		// One second after the swipe the cover's animation is already cleared. The whole-second
		// division drops any part of ANSWER_MILLIS under a second, and this 1 s makes up for it.
		idleFor(1);
		assertEquals(null, cover.getAnimation());
		idleFor(AStorybookFlickActivity.ANSWER_MILLIS / 1000);
		assertTrue(shadowOf(flick).getDialogById(10).isShowing());
		flick.findViewById(R.id.back).performClick();
		assertEquals(AStorybookViewActivity.class, next(flick));
	}

	@Test
	public void pagesStopAtTheTitleAndTheEnding() {
		AStorybookViewActivity view = openReader(0);
		View title = view.findViewById(R.id.titlepage), book = view.findViewById(R.id.bookpage);
		// Bounds trace: page 0, right swipe back to the title (-1), another right swipe stays at
		// -1. Left swipes reach 2, the ending, and stop there; a right swipe from 2 goes to 1.
		tap(title);
		swipe(book, 200, 0);
		assertEquals(-1, view.page);
		assertEquals(View.VISIBLE, title.getVisibility());
		swipe(book, 200, 0);
		assertEquals(-1, view.page);
		tap(title);
		assertEquals(0, view.page);
		// Mostly vertical: no turn.
		swipe(book, -100, -300);
		assertEquals(0, view.page);
		swipe(book, -200, 0);
		swipe(book, -200, 0);
		assertEquals(2, view.page);
		swipe(book, -200, 0);
		assertEquals(2, view.page);
		swipe(book, 200, 0);
		assertEquals(1, view.page);
	}
}
