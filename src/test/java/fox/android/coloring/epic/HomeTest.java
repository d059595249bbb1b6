/*
 * Robolectric tests for the load screen, home, and the pose and background choosers. Before each
 * test the model leaves full mode at level 0, the songs stop, the launcher repository is emptied
 * and marked not loaded, and ShadowMediaPlayer learns the home song and records every player it
 * creates. Helpers click a view and return the started intent, send a fast horizontal fling, send
 * a touch that never becomes a click, close the latest choice dialog through its first button, and
 * read which chooser options are visible or selected. The launcher test also routes HTTP through a
 * local socket to watch the list fetch start, and an after-hook clears that proxy.
 */
package fox.android.coloring.epic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Start, home and the pose and background choosers. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The 19 option views in order, so BREADS[i] is option i; in normal mode only the first few
	 * are visible.
	 */
	private static final int[] BREADS = {R.id.choose_bread_0, R.id.choose_bread_1, R.id.choose_bread_2,
			R.id.choose_bread_3, R.id.choose_bread_4, R.id.choose_bread_5, R.id.choose_bread_6,
			R.id.choose_bread_7, R.id.choose_bread_8, R.id.choose_bread_9, R.id.choose_bread_A,
			R.id.choose_bread_B, R.id.choose_bread_C, R.id.choose_bread_D, R.id.choose_bread_E,
			R.id.choose_bread_F, R.id.choose_bread_G, R.id.choose_bread_H, R.id.choose_bread_I};
	/**
	 * The same singleton the activities read, so setting it here changes what they show.
	 */
	private final EpicModelController model = EpicModelController.getInstance();
	/**
	 * Filled by the create listener with each MediaPlayer made during the test.
	 */
	private final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void reset() {
		model.setFullMode(false);
		model.setLevel(0);
		Songs.getInstance().stop();
		LauncherRepository.INSTANCE.launchers.clear();
		LauncherRepository.INSTANCE.loaded = false;
		// Gives the home song's resource URI a 60000 ms duration and no preparation delay, so a
		// player for it can start right away.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.home_song),
				new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	/**
	 * Clearing the proxy keeps later tests from routing HTTP to the closed socket.
	 */
	@After
	public void clearProxy() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The manifest's launcher starts the launcher-list fetch and reaches home with music. */
	@Test
	public void launcherStartsFetchAndReachesHome() throws Exception {
		// Port 0 lets the system pick a free port.
		try (ServerSocket proxy = new ServerSocket(0)) {
			// The fetch goes through this socket as its proxy, so the test sees it start.
			System.setProperty("http.proxyHost", "localhost");
			System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
			// accept gives up after 20 seconds with a SocketTimeoutException if the fetch never
			// connects.
			proxy.setSoTimeout(20000);
			final Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// Resolves the manifest's MAIN/LAUNCHER entry for this package and checks it is the
			// load screen.
			final ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launch, 0).get(0);
			assertEquals(ALoadActivity.class.getName(), launcher.activityInfo.name);
			final ALoadActivity load = Robolectric.buildActivity(ALoadActivity.class).setup().get();
			// A request sent to an HTTP proxy carries the full URL on its first line, so the
			// list's file name shows up there.
			try (Socket fetch = proxy.accept()) {
				final String request = new BufferedReader(new InputStreamReader(fetch.getInputStream())).readLine();
				assertTrue(request, request.contains("epiclaunchers.xml"));
			}
			// At HOME_DELAY - 100 ms the load screen is still up; 100 ms later it has started home
			// and is finishing, so it waits HOME_DELAY before moving on.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ALoadActivity.HOME_DELAY - 100));
			assertFalse(load.isFinishing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			final Intent home = shadowOf(load).getNextStartedActivity();
			assertEquals(AHomeActivity.class.getName(), home.getComponent().getClassName());
			assertTrue(load.isFinishing());
			// The welcome dialog is checked later against this home built from the load screen's
			// intent.
			final AHomeActivity activity = Robolectric.buildActivity(AHomeActivity.class, home).setup().get();
			for (int id : new int[] {R.id.home_category_0, R.id.home_category_1, R.id.home_category_2,
					R.id.home_category_3, R.id.home_app_1, R.id.home_app_2, R.id.home_app_3}) {
				assertTrue(activity.findViewById(id).isShown());
			}
			// Exactly one player was created, and it plays and loops: the home music.
			assertEquals(1, players.size());
			assertTrue(players.get(0).isPlaying());
			assertTrue(players.get(0).isLooping());
			// The home after the load screen welcomes (dialog 11); its button closes it.
			closeLatestDialog("Welcome!");
		}
	}

	/** Home's categories: colour, gallery, new storybook, library. */
	@Test
	public void categoriesOpenTheirScreens() {
		// screens[i] is the screen that ids[i] is expected to open.
		final Class<?>[] screens = {AChoosePoseActivity.class, AGalleryActivity.class,
				AStorybookBuildActivity.class, AStorybookLibraryActivity.class};
		final int[] ids = {R.id.home_category_0, R.id.home_category_1, R.id.home_category_2, R.id.home_category_3};
		// A page is added first so the last assertion shows that the new-storybook category
		// emptied the storybook.
		model.newStorybook();
		model.newPage();
		model.addPageToStorybook();
		for (int i = 0; i < ids.length; i++) {
			// Each category is clicked on a fresh home.
			final AHomeActivity home = Robolectric.buildActivity(AHomeActivity.class).setup().get();
			assertEquals(screens[i].getName(), click(home, ids[i]).getComponent().getClassName());
		}
		// The new storybook category started an empty storybook.
		assertEquals(0, model.getPageCount());
	}

	/** App buttons: a list fetched while home shows is taken; a touch asks for a grown-up once. */
	@Test
	public void appButtonsTakeALateListAndAskForAGrownUp() {
		final AHomeActivity home = Robolectric.buildActivity(AHomeActivity.class).setup().get();
		// Before any list arrives, the second button shows its placeholder text.
		assertEquals("App 2", home.secondAppButton.getText().toString());
		// The entries are added and marked loaded only after home is showing, to test the late
		// pick-up.
		final Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		for (String name : new String[] {"app.one", "app.two", "app.three"}) {
			final LauncherEntry entry = new LauncherEntry();
			entry.packageName = name;
			entry.icon = icon;
			LauncherRepository.INSTANCE.launchers.add(entry);
		}
		LauncherRepository.INSTANCE.loaded = true;
		// The list arrives while home shows: the next look (RefreshRunnable) takes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AHomeActivity.REFRESH_DELAY));
		// The second entry's icon becomes the second button's background.
		assertEquals(icon, ((BitmapDrawable) home.secondAppButton.getBackground()).getBitmap());
		// A click on app button 2 opens the store page of the second entry's package.
		assertEquals("market://details?id=app.two", click(home, R.id.home_app_2).getDataString());
		// The first touch asks for a grown-up; after that dialog closes, a second touch shows
		// none, so ChoiceDialog stays unblocked.
		touch(home.thirdAppButton);
		closeLatestDialog("Ask a grown-up to help.");
		touch(home.thirdAppButton);
		assertFalse(ChoiceDialog.isBlocked());
	}

	/** The pose chooser by tap, arrow and swipe; its choice goes into the model. */
	@Test
	public void poseChooserSelectsAndMovesOn() {
		// In normal mode five poses show; the selection moves by tap, right arrow and fling, and
		// each change updates the model's pose images.
		final AHomeActivity home = Robolectric.buildActivity(AHomeActivity.class).setup().get();
		final Intent open = click(home, R.id.home_category_0);
		final AChoosePoseActivity pose = Robolectric.buildActivity(AChoosePoseActivity.class, open).setup().get();
		assertEquals(5, visibleOptions(pose));
		click(pose, R.id.choose_bread_2);
		assertSelected(pose, 2);
		assertEquals(R.drawable.pose_o_07, model.getPoseOpenRes());
		assertEquals(R.drawable.pose_c_07, model.getPoseClosedRes());
		click(pose, R.id.choose_arrowright);
		assertSelected(pose, 3);
		// A negative dx flings right to left and steps forward, reaching option 4, the last one,
		// where the right arrow hides.
		swipe(pose, -300);
		assertSelected(pose, 4);
		assertEquals(EpicModelController.getPoseSet(4).openRes, model.getPoseOpenRes());
		assertEquals(View.INVISIBLE, pose.findViewById(R.id.choose_arrowright).getVisibility());
		swipe(pose, 300);
		assertSelected(pose, 3);
		// next opens the background chooser, and the main button on a fresh chooser opens home.
		assertEquals(AChooseBackActivity.class.getName(), click(pose, R.id.choose_next).getComponent().getClassName());
		final AChoosePoseActivity again = Robolectric.buildActivity(AChoosePoseActivity.class).setup().get();
		assertEquals(AHomeActivity.class.getName(), click(again, R.id.choose_main).getComponent().getClassName());
	}

	/** The background chooser; back returns to the poses, next opens paint. */
	@Test
	public void backChooserSelectsAndMovesOn() {
		// Three backgrounds show; option 1 plus the right arrow gives option 2 and its open and
		// closed images.
		final AChooseBackActivity back = Robolectric.buildActivity(AChooseBackActivity.class).setup().get();
		assertEquals(3, visibleOptions(back));
		click(back, R.id.choose_bread_1);
		click(back, R.id.choose_arrowright);
		assertSelected(back, 2);
		assertEquals(R.drawable.back_o_09, model.getBackOpenRes());
		assertEquals(R.drawable.back_c_09, model.getBackClosedRes());
		// The back button returns to the pose chooser; next on a fresh chooser opens paint.
		assertEquals(AChoosePoseActivity.class.getName(), click(back, R.id.choose_back).getComponent().getClassName());
		final AChooseBackActivity again = Robolectric.buildActivity(AChooseBackActivity.class).setup().get();
		assertEquals(APaintActivity.class.getName(), click(again, R.id.choose_next).getComponent().getClassName());
	}

	/** ChooseActivityBase's bounds: the arrows hide at the ends and no step goes past them. */
	@Test
	public void arrowsStopAtTheEnds() {
		// The chooser starts at option 0 with the left arrow hidden, and neither showPrevious nor
		// a right fling goes below 0.
		final AChooseBackActivity back = Robolectric.buildActivity(AChooseBackActivity.class).setup().get();
		assertEquals(View.INVISIBLE, back.findViewById(R.id.choose_arrowleft).getVisibility());
		back.showPrevious();
		swipe(back, 300);
		assertSelected(back, 0);
		// Option 2 is the last in normal mode, so the right arrow hides and neither showNext nor a
		// left fling goes past it.
		click(back, R.id.choose_bread_2);
		assertEquals(View.VISIBLE, back.findViewById(R.id.choose_arrowleft).getVisibility());
		assertEquals(View.INVISIBLE, back.findViewById(R.id.choose_arrowright).getVisibility());
		back.showNext();
		swipe(back, -300);
		assertSelected(back, 2);
		// The index chosen is kept in the model over a pause and comes back on resume.
		final org.robolectric.android.controller.ActivityController<AChooseBackActivity> c =
				Robolectric.buildActivity(AChooseBackActivity.class).setup();
		// The chosen index 1 is still selected after pause and resume.
		click(c.get(), R.id.choose_bread_1);
		c.pause().resume();
		assertSelected(c.get(), 1);
	}

	/** Full mode, set only here: all 19 poses and 11 backgrounds, the arrows reach the last. */
	@Test
	public void fullModeShowsEveryOption() {
		// With full mode on, bread_I is option 18 and bread_A option 10, the last pose and the
		// last background.
		model.setFullMode(true);
		final AChoosePoseActivity pose = Robolectric.buildActivity(AChoosePoseActivity.class).setup().get();
		assertEquals(19, visibleOptions(pose));
		click(pose, R.id.choose_bread_I);
		assertEquals(R.drawable.pose_o_18, model.getPoseOpenRes());
		assertEquals(View.INVISIBLE, pose.findViewById(R.id.choose_arrowright).getVisibility());
		final AChooseBackActivity back = Robolectric.buildActivity(AChooseBackActivity.class).setup().get();
		assertEquals(11, visibleOptions(back));
		click(back, R.id.choose_bread_A);
		assertEquals(R.drawable.back_o_10, model.getBackOpenRes());
		assertEquals(View.INVISIBLE, back.findViewById(R.id.choose_arrowright).getVisibility());
	}

	/**
	 * performClick is true only when a click listener ran; the idle lets posted work start its
	 * activity, and the result is null if nothing started.
	 */
	private static Intent click(Activity activity, int id) {
		assertTrue(activity.findViewById(id).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A fast horizontal fling of dx pixels on the swipe area. */
	private static void swipe(Activity activity, int dx) {
		// Down at (200, 150), halfway after 20 ms, the full dx after 40 ms: 300 px in 40 ms is
		// fast enough to count as a fling.
		final View area = activity.findViewById(R.id.choose_swipe);
		final long t = SystemClock.uptimeMillis();
		final float x = 200, y = 150;
		area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
		area.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(View view) {
		final long t = SystemClock.uptimeMillis();
		// A down followed by a cancel, never an up, so the view gets a touch but no click.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_CANCEL, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The showing dialog has this message; its first button closes it. */
	private static void closeLatestDialog(String message) {
		// While the dialog shows, ChoiceDialog reports blocked; layout child 0 is the message and
		// child 1 the button, and afterwards neither holds.
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing() && ChoiceDialog.isBlocked());
		final ViewGroup content = (ViewGroup) dialog.findViewById(android.R.id.content);
		final ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertEquals(message, ((TextView) layout.getChildAt(0)).getText().toString());
		layout.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing() || ChoiceDialog.isBlocked());
	}

	/**
	 * Only VISIBLE counts; invisible or gone options are not counted.
	 */
	private static int visibleOptions(Activity activity) {
		int visible = 0;
		for (int id : BREADS) {
			visible += activity.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return visible;
	}

	/**
	 * Exactly the option at index is selected and every other one is not.
	 */
	private static void assertSelected(Activity activity, int index) {
		for (int i = 0; i < BREADS.length; i++) {
			assertEquals("option " + i, i == index, activity.findViewById(BREADS[i]).isSelected());
		}
	}
}
