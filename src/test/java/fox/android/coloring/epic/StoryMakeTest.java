/*
 * Drives the storybook screens as a user would and checks the shared model after each step. Each
 * step starts an activity fresh with start, acts on it with click, answer or swipe, reads the
 * started intent with next, and then starts that target itself, so screens never hand off to each
 * other directly. The EpicModelController singleton and the files under the external storage root
 * carry state from one screen to the next and between tests. That is why setUp rebuilds both
 * before each test: two pictures, an empty current storybook and a microphone.
 */
package fox.android.coloring.epic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Making a storybook on the real screens, with two saved pictures whose
 * names sort the other way round from their age; then the storybook file, the build screen's
 * arrangements and the caption's keep-or-ask branch.
 */
@RunWith(RobolectricTestRunner.class)
public class StoryMakeTest {
	/**
	 * One instance shared by the app's screens and by every test in this class, so anything a test
	 * leaves in it is reset in setUp.
	 */
	private final EpicModelController model = EpicModelController.getInstance();
	private File root, newer, older;

	@Before
	public void setUp() throws Exception {
		// Pictures and the storybook file (EpicColoring_storybooks.xml) are read from and written
		// to this directory; mkdirs makes sure it exists before the pictures are written.
		root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		// The file named 00002 gets the larger modification time. Ascending name order (00001
		// first) is therefore the reverse of newest-first order, and a chooser ordering by name
		// would fail the tests that expect the newest first.
		newer = picture("EpicColoring_00002.png", 2000000000L);
		older = picture("EpicColoring_00001.png", 1000000000L);
		// The storybook list is read once and kept; each test starts from the file.
		Field storybooks = EpicModelController.class.getDeclaredField("storybooks");
		storybooks.setAccessible(true);
		storybooks.set(model, null);
		// Gives each test an empty current storybook, so page counts start at 0 and page indexes
		// count from the pages the test adds.
		model.newStorybook();
		// On by default; buildSlotsFollowPageCount turns it off to check the disabled record
		// button.
		microphone(true);
	}

	/**
	 * Writes a 40x30 all-black PNG and stamps its age; the modification time, not the name, is
	 * what the newest-first assertions depend on.
	 */
	private File picture(String name, long modified) throws Exception {
		File file = new File(root, name);
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
		file.setLastModified(modified);
		return file;
	}

	private static void microphone(boolean present) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_MICROPHONE, present);
	}

	/**
	 * The page is filled in as the model's current page and only then appended, so the setters
	 * must come between newPage and addPageToStorybook. Null caption or audio is allowed and is
	 * read back as null.
	 */
	private void addPage(File image, String caption, String audio) {
		model.newPage();
		model.setPageImage(image.getPath());
		model.setPageCaption(caption);
		model.setPageAudio(audio);
		model.addPageToStorybook();
	}

	/**
	 * setup() runs the activity through create, start and resume; the idle then runs whatever the
	 * activity posted to the main looper, so views are final before the test reads them.
	 */
	private static <T extends Activity> T start(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/**
	 * Idling after the click lets handlers that post further work (dialogs, started activities)
	 * finish before the next assertion.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity the given one started last, or null. */
	private static Class<?> next(Activity activity) throws Exception {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : Class.forName(intent.getComponent().getClassName());
	}

	/** Clicks the showing dialog's button with the given result (1 yes, 0 close). */
	private static void answer(int result) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getWindow().getDecorView().findViewWithTag(Integer.valueOf(result)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the resource id the ImageView's drawable was loaded from, so a badge or icon can be
	 * compared with an R.drawable constant.
	 */
	private static int icon(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Sends down at x=300, a move at the halfway point and up at 300+dx, 10 ms apart, all at
	 * y=100. For dx=-300 the finger travels from 300 to 0, a leftward swipe; positive dx swipes
	 * right.
	 */
	private static void swipe(View view, float dx) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300 + dx / 2, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 300 + dx, 100, 0));
	}

	// Home's storybook category starts a new, empty storybook on the build screen.
	@Test
	public void homeCategoryStartsNewStorybook() throws Exception {
		// A page is added first, so the count of 0 below shows that the category click cleared it
		// rather than finding it empty.
		addPage(newer, null, null);
		AHomeActivity home = start(AHomeActivity.class);
		click(home, R.id.home_category_2);
		assertEquals(AStorybookBuildActivity.class, next(home));
		assertEquals(0, model.getPageCount());
	}

	// The plus slot, the chooser (newest first), the page added and shown with its badge.
	@Test
	public void plusSlotAddsChosenPicture() throws Exception {
		// With no pages, thumb1 is the plus slot.
		AStorybookBuildActivity build = start(AStorybookBuildActivity.class);
		click(build, R.id.thumb1);
		assertEquals(AStorybookChooseActivity.class, next(build));
		AStorybookChooseActivity choose = start(AStorybookChooseActivity.class);
		LinearLayout row = (LinearLayout) choose.findViewById(R.id.pictures);
		assertEquals(2, row.getChildCount());
		// Children follow newest first, so child 1 is the older picture; choosing it shows the
		// chooser's selection is used, not its default.
		row.getChildAt(1).performClick();
		click(choose, R.id.next);
		assertEquals(AStorybookBuildActivity.class, next(choose));
		assertEquals(1, model.getPageCount());
		assertEquals(older.getPath(), model.getPage(0).imagePath);
		build = start(AStorybookBuildActivity.class);
		// One page: slot 1 shows badge 1 and the plus badge moves to slot 2.
		assertEquals(R.drawable.story_image_count1, icon(build, R.id.count1));
		assertEquals(R.drawable.story_image_countplus, icon(build, R.id.count2));
	}

	@Test
	public void addPageBranches() throws Exception {
		// Back leaves the new page out; the first picture offered is the newest.
		AStorybookBuildActivity build = start(AStorybookBuildActivity.class);
		click(build, R.id.add);
		assertEquals(AStorybookChooseActivity.class, next(build));
		AStorybookChooseActivity choose = start(AStorybookChooseActivity.class);
		// Back returns to build without adding, leaving the count at 0.
		click(choose, R.id.back);
		assertEquals(AStorybookBuildActivity.class, next(choose));
		assertEquals(0, model.getPageCount());
		choose = start(AStorybookChooseActivity.class);
		// Next with no picture tapped takes the first one offered, which must be the newer file.
		click(choose, R.id.next);
		assertEquals(AStorybookBuildActivity.class, next(choose));
		assertEquals(newer.getPath(), model.getPage(0).imagePath);
		// Main asks first.
		choose = start(AStorybookChooseActivity.class);
		click(choose, R.id.main);
		assertNull(next(choose));
		answer(1);
		assertEquals(AHomeActivity.class, next(choose));
		// A filled slot without caption or narration goes straight to the chooser; with one, it
		// asks (dialog 16) and replaces the picture only after yes.
		build = start(AStorybookBuildActivity.class);
		// Page 0 has no caption or narration yet, so the chooser starts with no dialog.
		click(build, R.id.thumb1);
		assertEquals(AStorybookChooseActivity.class, next(build));
		// The caption set here lands on page 0, as the final assertion of this part confirms.
		model.setPageCaption("kept");
		build = start(AStorybookBuildActivity.class);
		click(build, R.id.thumb1);
		assertNull(next(build));
		answer(1);
		assertEquals(AStorybookChooseActivity.class, next(build));
		choose = start(AStorybookChooseActivity.class);
		((LinearLayout) choose.findViewById(R.id.pictures)).getChildAt(1).performClick();
		click(choose, R.id.next);
		assertEquals(AStorybookBuildActivity.class, next(choose));
		// Still one page: the chooser replaced the slot's picture instead of appending, and the
		// caption survived.
		assertEquals(1, model.getPageCount());
		assertEquals(older.getPath(), model.getPage(0).imagePath);
		assertEquals("kept", model.getPage(0).caption);
		// With no saved picture the plus slot shows dialog 14 and adds nothing.
		newer.delete();
		older.delete();
		build = start(AStorybookBuildActivity.class);
		// With one page, thumb2 is the plus slot.
		click(build, R.id.thumb2);
		assertNull(next(build));
		answer(1);
		assertEquals(1, model.getPageCount());
	}

	// Caption typed, counted, kept; build shows the checked caption icon.
	@Test
	public void captionIsKeptAndShown() throws Exception {
		addPage(newer, null, null);
		AStorybookBuildActivity build = start(AStorybookBuildActivity.class);
		click(build, R.id.caption1);
		assertEquals(AStorybookCaptionActivity.class, next(build));
		AStorybookCaptionActivity caption = start(AStorybookCaptionActivity.class);
		((EditText) caption.findViewById(R.id.caption)).setText("A dragon");
		// "A dragon" is 8 characters against the 60-character limit.
		assertEquals("8/60", ((TextView) caption.findViewById(R.id.counter)).getText().toString());
		click(caption, R.id.next);
		assertEquals(AStorybookBuildActivity.class, next(caption));
		assertEquals("A dragon", model.getPage(0).caption);
		assertEquals(R.drawable.story_button_addcaptionchecked, icon(start(AStorybookBuildActivity.class), R.id.caption1));
	}

	@Test
	public void captionKeepsOrAsks() throws Exception {
		addPage(newer, "old", null);
		// The field holds 60 characters at most.
		AStorybookCaptionActivity caption = start(AStorybookCaptionActivity.class);
		EditText field = (EditText) caption.findViewById(R.id.caption);
		assertEquals("old", field.getText().toString());
		// 70 characters go in, but the counter reads 60/60, so the field kept only 60.
		field.setText("0123456789012345678901234567890123456789012345678901234567890123456789");
		assertEquals("60/60", ((TextView) caption.findViewById(R.id.counter)).getText().toString());
		// Emptied with a caption stored: the stored one stays.
		field.setText("");
		click(caption, R.id.next);
		assertEquals(AStorybookBuildActivity.class, next(caption));
		assertEquals("old", model.getPage(0).caption);
		// Empty with none stored: dialog 18; close stays, yes clears and returns.
		model.setPageCaption(null);
		caption = start(AStorybookCaptionActivity.class);
		click(caption, R.id.next);
		// Close (0) dismisses the dialog and leaves the screen in place; only yes (1) moves on.
		answer(0);
		assertNull(next(caption));
		click(caption, R.id.next);
		answer(1);
		assertEquals(AStorybookBuildActivity.class, next(caption));
		assertNull(model.getPage(0).caption);
	}

	// Narration recorded to a file, set as the page audio; build shows the checked icon.
	@Test
	public void narrationIsRecorded() throws Exception {
		addPage(newer, null, null);
		AStorybookBuildActivity build = start(AStorybookBuildActivity.class);
		// The first click on record starts recording and stays on the screen; the second stops it,
		// stores the file and returns to build.
		click(build, R.id.record1);
		assertEquals(AStorybookRecordActivity.class, next(build));
		AStorybookRecordActivity record = start(AStorybookRecordActivity.class);
		click(record, R.id.record);
		assertNull(next(record));
		click(record, R.id.record);
		assertEquals(AStorybookBuildActivity.class, next(record));
		String audio = model.getPage(0).audio;
		// The recording is written next to the pictures, in the storage root, as a .3gp file.
		assertEquals(root, new File(audio).getParentFile());
		assertTrue(audio.endsWith(".3gp"));
		assertEquals(R.drawable.story_button_addaudiochecked, icon(start(AStorybookBuildActivity.class), R.id.record1));
		// Back while recording drops the recording and keeps the page's audio.
		record = start(AStorybookRecordActivity.class);
		// Starts a recording and leaves with back before stopping it.
		click(record, R.id.record);
		click(record, R.id.back);
		assertEquals(AStorybookBuildActivity.class, next(record));
		assertEquals(audio, model.getPage(0).audio);
	}

	// Preview pages one at a time, swipes within bounds, back, next, main.
	@Test
	public void previewTurnsPagesBySwipe() throws Exception {
		// Page 1 has the caption "one", page 2 none, so the caption's visibility tells which page
		// is shown.
		addPage(older, "one", null);
		addPage(newer, null, null);
		AStorybookBuildActivity build = start(AStorybookBuildActivity.class);
		click(build, R.id.preview);
		assertEquals(AStorybookPreviewActivity.class, next(build));
		AStorybookPreviewActivity preview = start(AStorybookPreviewActivity.class);
		TextView caption = (TextView) preview.findViewById(R.id.caption);
		View page = preview.findViewById(R.id.thumb);
		assertEquals("one", caption.getText().toString());
		// Left swipe to page 2, whose empty caption is hidden; a second left swipe on the last
		// page stays there.
		swipe(page, -300);
		assertEquals(View.INVISIBLE, caption.getVisibility());
		swipe(page, -300);
		// Right swipe returns to page 1; the next right swipe on the first page changes nothing.
		swipe(page, 300);
		assertEquals(View.VISIBLE, caption.getVisibility());
		assertEquals("one", caption.getText().toString());
		swipe(page, 300);
		assertEquals("one", caption.getText().toString());
		click(preview, R.id.next);
		assertEquals(AStorybookTitleActivity.class, next(preview));
		preview = start(AStorybookPreviewActivity.class);
		click(preview, R.id.back);
		assertEquals(AStorybookBuildActivity.class, next(preview));
		preview = start(AStorybookPreviewActivity.class);
		click(preview, R.id.main);
		// Main asks first, as on the chooser screen.
		assertNull(next(preview));
		answer(1);
		assertEquals(AHomeActivity.class, next(preview));
	}

	// The title, the storybook file, then the library.
	@Test
	public void titleSavesStorybookAndOpensLibrary() throws Exception {
		addPage(newer, "cap", null);
		AStorybookBuildActivity build = start(AStorybookBuildActivity.class);
		click(build, R.id.done);
		assertEquals(AStorybookTitleActivity.class, next(build));
		AStorybookTitleActivity title = start(AStorybookTitleActivity.class);
		((EditText) title.findViewById(R.id.title)).setText("My Book");
		click(title, R.id.next);
		assertEquals(AStorybookLibraryActivity.class, next(title));
		// The title screen saves the storybook to this file in the storage root; the checks match
		// attribute text, not a parsed document.
		String xml = new String(Files.readAllBytes(new File(root, "EpicColoring_storybooks.xml").toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("title=\"My Book\""));
		assertTrue(xml, xml.contains("image=\"" + newer.getPath() + "\""));
		assertTrue(xml, xml.contains("caption=\"cap\""));
	}

	@Test
	public void storybookFileIsReadBack() throws Exception {
		addPage(older, "first page", root.getPath() + "/EpicColoring_1.3gp");
		addPage(newer, null, null);
		model.setStorybookTitle("Two pages");
		// The id is read before saving so it can be compared after the list is reloaded from the
		// file.
		int id = model.getStorybookId();
		model.saveCurrentStorybook();
		model.newStorybook();
		addPage(newer, null, null);
		model.setStorybookTitle("One page");
		model.saveCurrentStorybook();
		Field storybooks = EpicModelController.class.getDeclaredField("storybooks");
		storybooks.setAccessible(true);
		// Drops the cached list so getStorybookTitles must read the file; the order returned is
		// save order.
		storybooks.set(model, null);
		assertArrayEquals(new String[] {"Two pages", "One page"}, model.getStorybookTitles());
		model.selectStorybook(0);
		assertEquals(id, model.getStorybookId());
		assertEquals(2, model.getPageCount());
		assertEquals(older.getPath(), model.getPage(0).imagePath);
		assertEquals("first page", model.getPage(0).caption);
		// The audio path is kept exactly as given, with no check that the file exists.
		assertEquals(root.getPath() + "/EpicColoring_1.3gp", model.getPage(0).audio);
		assertEquals(newer.getPath(), model.getPage(1).imagePath);
		assertNull(model.getPage(1).caption);
		assertNull(model.getPage(1).audio);
		model.selectStorybook(1);
		assertEquals(1, model.getPageCount());
		// A save that cannot write the file says so.
		File file = new File(root, "EpicColoring_storybooks.xml");
		// Replacing the file with a directory of the same name makes opening it for writing fail
		// with FileNotFoundException.
		assertTrue(file.delete() && file.mkdir());
		model.saveCurrentStorybook();
		// The failed save shows up only as a log entry under the tag EPIC carrying that exception.
		assertTrue(ShadowLog.getLogsForTag("EPIC").stream().anyMatch(
				log -> "Xml Write Error".equals(log.msg) && log.throwable instanceof java.io.FileNotFoundException));
	}

	@Test
	public void buildSlotsFollowPageCount() throws Exception {
		// Indexed by slot, so entry i belongs to slot i+1.
		int[] counts = {R.id.count1, R.id.count2, R.id.count3, R.id.count4, R.id.count5, R.id.count6};
		int[] records = {R.id.record1, R.id.record2, R.id.record3, R.id.record4, R.id.record5, R.id.record6};
		int[] captions = {R.id.caption1, R.id.caption2, R.id.caption3, R.id.caption4, R.id.caption5, R.id.caption6};
		// No page: the plus badge on slot 1, no other badge, no record or caption button.
		AStorybookBuildActivity build = start(AStorybookBuildActivity.class);
		assertEquals(R.drawable.story_image_countplus, icon(build, R.id.count1));
		for (int i = 0; i < 6; i++) {
			assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, build.findViewById(counts[i]).getVisibility());
			assertEquals(View.INVISIBLE, build.findViewById(records[i]).getVisibility());
			assertEquals(View.INVISIBLE, build.findViewById(captions[i]).getVisibility());
		}
		// One page: its badge and buttons, then the plus slot.
		addPage(newer, null, null);
		build = start(AStorybookBuildActivity.class);
		assertEquals(R.drawable.story_image_count1, icon(build, R.id.count1));
		assertEquals(R.drawable.story_image_countplus, icon(build, R.id.count2));
		assertEquals(View.INVISIBLE, build.findViewById(R.id.count3).getVisibility());
		assertEquals(View.VISIBLE, build.findViewById(R.id.record1).getVisibility());
		assertEquals(View.INVISIBLE, build.findViewById(R.id.record2).getVisibility());
		// With fewer than six pages the add button stays available.
		assertEquals(View.VISIBLE, build.findViewById(R.id.add).getVisibility());
		// Six pages: six badges, every button, no add; each record button opens its own page.
		for (int i = 1; i < 6; i++) {
			// The sixth page gets the older picture so that opening record6 can be told apart from
			// the other slots by the model's current image.
			addPage(i == 5 ? older : newer, null, null);
		}
		build = start(AStorybookBuildActivity.class);
		assertEquals(R.drawable.story_image_count6, icon(build, R.id.count6));
		for (int i = 0; i < 6; i++) {
			assertEquals(View.VISIBLE, build.findViewById(records[i]).getVisibility());
			assertEquals(View.VISIBLE, build.findViewById(captions[i]).getVisibility());
		}
		assertEquals(View.INVISIBLE, build.findViewById(R.id.add).getVisibility());
		click(build, R.id.record6);
		assertEquals(AStorybookRecordActivity.class, next(build));
		// Opening a slot's record button makes that slot's page current in the model.
		assertEquals(older.getPath(), model.getPageImage());
		// Without a microphone the record buttons are off.
		microphone(false);
		assertFalse(start(AStorybookBuildActivity.class).findViewById(R.id.record1).isEnabled());
	}
}
