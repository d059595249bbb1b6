/*
 * Robolectric tests for the gallery screen and a picture's option screen. Before each test,
 * external storage is emptied and three solid-colour PNGs are saved with descending names but
 * ascending file times, and the model's selection and the state manager are cleared. Helpers open
 * the gallery the way a user does, open the option screen for one saved picture, and click a
 * dialog button by its text. The player flows are driven by publishing state events to the state
 * manager and then running or advancing the main looper, with started intents and shown dialogs
 * checked afterwards.
 */
package fox.android.coloring.epic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import com.jargon.android.state.StateManager;
import com.jargon.net.transfer.Transfer;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** The gallery and a picture's options. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
	// Saved oldest to newest; the names run the other way, so only the file times give the order.
	private static final int[] COLORS = {Color.RED, Color.GREEN, Color.BLUE};
	/**
	 * paths[i] is the absolute path of the picture filled with COLORS[i], so index 0 is the oldest
	 * and index 2 the newest.
	 */
	private final String[] paths = new String[3];

	@Before
	public void savePictures() throws Exception {
		// Storage is emptied first so only these three files exist; the counts of 3 and 0 asserted
		// below depend on that.
		File root = Environment.getExternalStorageDirectory();
		root.mkdirs();
		for (File f : root.listFiles()) {
			f.delete();
		}
		for (int i = 0; i < 3; i++) {
			// For i = 0, 1, 2 the names are EpicColoring_90000, _89999 and _89998, so sorting by
			// name would reverse the save order.
			File file = new File(root, "EpicColoring_" + (90000 - i) + ".png");
			Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
			bitmap.eraseColor(COLORS[i]);
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			// The times are one minute apart, so picture 2 is the newest.
			file.setLastModified(1_700_000_000_000L + i * 60_000L);
			paths[i] = file.getAbsolutePath();
		}
		// Clearing both keeps a selection or a player state from an earlier test from leaking into
		// this one.
		EpicModelController.getInstance().setSelectedName(null);
		StateManager.getInstance().clear();
	}

	private static void idle() {
		// Runs every task already due on the main looper without moving the clock forward.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getNextStartedActivity takes the intent off the queue, so each call sees the next start; a
	 * missing start fails here on the null intent.
	 */
	private static Intent next(android.app.Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The gallery is built from the intent that home's category 1 started, and the looper is idled
	 * so work it posted during setup has run.
	 */
	private static AGalleryActivity openGallery() {
		AHomeActivity home = Robolectric.buildActivity(AHomeActivity.class).setup().get();
		home.findViewById(R.id.home_category_1).performClick();
		AGalleryActivity gallery = Robolectric.buildActivity(AGalleryActivity.class, next(home, AGalleryActivity.class)).setup().get();
		idle();
		return gallery;
	}

	/**
	 * The selection is set before setup, so it is already in place when the activity is created.
	 */
	private AGalleryOptionActivity openOption(int picture) {
		EpicModelController.getInstance().setSelectedName(paths[picture]);
		return Robolectric.buildActivity(AGalleryOptionActivity.class).setup().get();
	}

	/**
	 * The dialog's content holds one layout; the first Button in it whose text matches is clicked,
	 * and the test fails if none matches.
	 */
	private static void clickButton(Dialog dialog, String text) {
		ViewGroup group = (ViewGroup) ((ViewGroup) dialog.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				child.performClick();
				return;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Position 0 starts checked, and clicking position 2 followed by next makes the oldest
	 * picture, paths[0], the selection.
	 */
	@Test
	public void homeOpensTheGalleryWhereATappedPictureGoesToItsOptions() {
		AGalleryActivity gallery = openGallery();
		GridView grid = gallery.findViewById(R.id.gallery_grid);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(0, grid.getCheckedItemPosition());
		// Child 2 is the oldest picture because the grid lists newest first.
		View oldest = grid.getChildAt(2);
		grid.performItemClick(oldest, 2, grid.getItemIdAtPosition(2));
		gallery.findViewById(R.id.next).performClick();
		assertEquals(paths[0], EpicModelController.getInstance().getSelectedName());
		next(gallery, AGalleryOptionActivity.class);
	}

	/**
	 * Each thumbnail is checked at its centre, (230, 295) in a 460x590 bitmap.
	 */
	@Test
	public void galleryShowsThumbnailsNewestFirst() {
		GridView grid = openGallery().findViewById(R.id.gallery_grid);
		for (int i = 0; i < 3; i++) {
			Bitmap thumb = (Bitmap) grid.getAdapter().getItem(i);
			// Util.scaleToThumb: 460x590, the picture scaled to fill it.
			assertEquals(460, thumb.getWidth());
			assertEquals(590, thumb.getHeight());
			// Position i holds COLORS[2 - i]: position 0 is blue, the picture saved last.
			assertEquals(COLORS[2 - i], thumb.getPixel(230, 295));
		}
	}

	/**
	 * With no pictures, the empty label shows, next is invisible, and clicking it starts nothing.
	 */
	@Test
	public void emptyGallerySaysSo() {
		for (String path : paths) {
			new File(path).delete();
		}
		AGalleryActivity gallery = openGallery();
		assertEquals(0, ((GridView) gallery.findViewById(R.id.gallery_grid)).getAdapter().getCount());
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_empty).getVisibility());
		assertEquals(View.INVISIBLE, gallery.findViewById(R.id.next).getVisibility());
		gallery.findViewById(R.id.next).performClick();
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	/**
	 * Without any player event a tap gives dialog 6; once a player event is seen, a tap shows the
	 * spinner, and FLICK_STATE 3 then closes it and opens the flick screen.
	 */
	@Test
	public void primarySendsToTheTvAsTheShareScreenDoes() {
		// No player: dialog 6.
		AGalleryOptionActivity option = openOption(1);
		option.findViewById(R.id.option_primary).performClick();
		assertTrue(shadowOf(option).getDialogById(6).isShowing());
		// A player's event: the spinner, then its FLICK_STATE 3 opens the flick screen.
		StateManager.getInstance().publish(null, 0, StateEvent.PLAYBACK_STATUS);
		idle();
		option.findViewById(R.id.option_primary).performClick();
		// The back key closes the spinner; a tap again shows it again.
		option.progressDialog.cancel();
		option.findViewById(R.id.option_primary).performClick();
		// A cancelled spinner does not block the next tap from showing one again.
		assertTrue(option.progressDialog.isShowing());
		StateManager.getInstance().publish(StateKey.FLICK_STATE, 3, StateEvent.FLICK_STATE);
		idle();
		// Once the flick state arrives, progressDialog is set back to null, not just hidden.
		assertNull(option.progressDialog);
		next(option, AFlickActivity.class);
		// A flick state 3 seen just before: straight to the flick screen.
		option = openOption(1);
		StateManager.getInstance().publish(StateKey.FLICK_STATE, 3, StateEvent.FLICK_STATE);
		idle();
		option.findViewById(R.id.option_primary).performClick();
		next(option, AFlickActivity.class);
	}

	/**
	 * The spinner waits 40 seconds for the player: it is still up at 39, and at 40 it is gone,
	 * dialog 7 shows and nothing starts.
	 */
	@Test
	public void primaryGivesDialogSevenWhenThePlayerDoesNotAnswer() {
		AGalleryOptionActivity option = openOption(0);
		StateManager.getInstance().publish(null, 0, StateEvent.STORYBOOK_STATE);
		idle();
		option.findViewById(R.id.option_primary).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(39));
		assertTrue(option.progressDialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(option.progressDialog);
		assertTrue(shadowOf(option).getDialogById(7).isShowing());
		assertNull(shadowOf(option).getNextStartedActivity());
	}

	/**
	 * The controller is kept so the test can pause the activity later.
	 */
	@Test
	public void secondaryPutsThePictureInTheDeviceGalleryAndSaysSo() {
		ActivityController<AGalleryOptionActivity> controller =
				Robolectric.buildActivity(AGalleryOptionActivity.class);
		EpicModelController.getInstance().setSelectedName(paths[2]);
		AGalleryOptionActivity option = controller.setup().get();
		option.findViewById(R.id.option_secondary).performClick();
		// pendingDialog is the spinner shown while the picture is handed to the media scanner.
		Dialog spinner = option.pendingDialog;
		assertTrue(spinner.isShowing());
		idle();
		// After the looper runs, the scanner was given this picture's path and the spinner is
		// closed and nulled.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(paths[2]));
		assertFalse(spinner.isShowing());
		assertNull(option.pendingDialog);
		Dialog five = shadowOf(option).getDialogById(5);
		assertTrue(five.isShowing());
		clickButton(five, "OK");
		assertFalse(five.isShowing());
		// Shown again, it does not outlast the screen.
		option.findViewById(R.id.option_secondary).performClick();
		idle();
		assertTrue(five.isShowing());
		controller.pause();
		idle();
		assertFalse(five.isShowing());
		assertNull(option.optionDialog);
	}

	/**
	 * FLICK_STATE 2 shows the transfer dialog; a gallery tap during the transfer starts nothing,
	 * and the gallery opens only once HideTransferDialogTask runs.
	 */
	@Test
	public void aTransferFromTheFlickScreenOpensTheGalleryWhenAsked() {
		EpicModelController.getInstance().setSelectedName(paths[2]);
		AFlickActivity flick = Robolectric.buildActivity(AFlickActivity.class).setup().get();
		StateManager.getInstance().publish(StateKey.FLICK_STATE, 2, StateEvent.FLICK_STATE);
		idle();
		assertTrue(flick.transferDialog.isShowing());
		flick.findViewById(R.id.flick_gallery).performClick();
		assertNull(shadowOf(flick).getNextStartedActivity());
		new HideTransferDialogTask(flick, new Transfer(new File(paths[2]))).run();
		next(flick, AGalleryActivity.class);
	}
}
