/*
 * Drives the paint screen through touches, clicks and sensor events, then checks the pixels it
 * draws and saves. Robolectric's native graphics give bitmaps real drawing, and the app's package
 * is instrumented so its timing follows the Robolectric clock. The EpicModelController singleton
 * carries pose, background, zoom page, brush, colour, buffer and colour snapshot between screens
 * and tests, so setUp sets each of them before start builds APaintActivity. start also fetches the
 * page view, the first layer and the page's parent frame, which receives every touch. In portrait,
 * screen coordinates map to page pixels as page x = (screen x + 121) / 1.41 and page y = screen y
 * / 1.41.
 */
package fox.android.coloring.epic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.SensorEventBuilder;

/** The paint screen and the save, on the app's own classes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(instrumentedPackages = "fox.android.coloring.epic")
public class PaintTest {
    /**
     * Opaque ARGB colours: BLUE is the paint colour setUp selects, GREEN a second colour for later
     * strokes.
     */
    private static final int BLUE = 0xff0076c0;
    private static final int GREEN = 0xff109a01;
    /**
     * A singleton, so values one test sets stay for the next unless setUp overwrites them.
     */
    private final EpicModelController model = EpicModelController.getInstance();
    private APaintActivity activity;
    private VPageView page;
    private ColoringView layer;
    private View frame;

    @Before
    public void setUp() throws Exception {
        // ChoiceDialog keeps its shown dialog in a private static; nulling it means no dialog from
        // an earlier test still counts as showing.
        Field showing = ChoiceDialog.class.getDeclaredField("showing");
        showing.setAccessible(true);
        showing.set(null, null);
        // The choosers put the chosen pose and background into the model this way.
        PoseSet pose = EpicModelController.getPoseSet(0);
        model.setPoseClosedRes(pose.closedRes);
        model.setPoseOpenRes(pose.openRes);
        BackSet back = EpicModelController.getBackSet(0);
        model.setBackClosedRes(back.closedRes);
        model.setBackOpenRes(back.openRes);
        // A zoom left by an earlier picture: a new paint screen starts unzoomed.
        model.setPageIndex(4);
        model.setBrushSize(1);
        model.setPaintColor(BLUE);
        // No buffer and no snapshot, so start builds both from the pose and background; the fill
        // test sets them before start instead.
        model.setBuffer(null);
        model.setColors(null);
    }

    private void start() {
        activity = Robolectric.buildActivity(APaintActivity.class).setup().get();
        // Idling 400 ms lets layout and posted work finish before any view is read.
        idle();
        page = activity.findViewById(R.id.vpageview);
        // The first layer of the layer manager is the ColoringView drawn over the page.
        layer = (ColoringView) ((LayerProvider) activity.findViewById(R.id.layermanager)).getLayers().get(0);
        // Touches go to the page's parent frame rather than to the page itself.
        frame = (View) page.getParent();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are both 0; the event is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        frame.dispatchTouchEvent(event);
        event.recycle();
    }

    private void stroke(float x1, float x2, float y) {
        // One horizontal stroke: down at x1, one move at the midpoint, up at x2, all at height y.
        touch(MotionEvent.ACTION_DOWN, x1, y);
        touch(MotionEvent.ACTION_MOVE, (x1 + x2) / 2, y);
        touch(MotionEvent.ACTION_UP, x2, y);
    }

    /** Rows of column x in the page holding the colour. */
    private int strokeWidth(int x, int color) {
        // Counts down column x, so for a horizontal stroke crossing that column the result is the
        // stroke's thickness in page pixels.
        int n = 0;
        for (int y = 0; y < page.getBitmap().getHeight(); y++) {
            n += page.getBitmap().getPixel(x, y) == color ? 1 : 0;
        }
        return n;
    }

    private static void answer(int result) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first child of the dialog's content root holds the answer buttons, each tagged with
        // its result as an Integer; equals also copes with children whose tag is null.
        ViewGroup box = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (Integer.valueOf(result).equals(box.getChildAt(i).getTag())) {
                box.getChildAt(i).performClick();
            }
        }
        idle();
    }

    private String nextActivity() {
        // Returns null when nothing was started; getNextStartedActivity also removes the intent it
        // returns.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static Bitmap render(View view) {
        // Draws the view as it appears on screen, zoom included, into a bitmap of the view's size.
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out;
    }

    private static int drawnTip(View button) {
        // Pixel 24,24 of a tool button is where its tip shows the paint colour.
        return render(button).getPixel(24, 24);
    }

    @Test
    public void showsBackgroundPoseAndLayer() {
        start();
        // The page is the background with the pose, painted white over its snapshot of colours.
        assertEquals(400, page.getBitmap().getWidth());
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), model.getBackClosedRes()).getPixel(0, 0),
                model.getColors()[0]);
        assertEquals(BitmapFactory.decodeResource(activity.getResources(), model.getPoseClosedRes()).getPixel(200, 150),
                model.getColors()[150 * 400 + 200]);
        // The page bitmap itself starts white, even where the snapshot holds the pose.
        assertEquals(0xffffffff, page.getBitmap().getPixel(200, 150));
        assertEquals(0xffcc3d3d, ((VOutlineView) activity.findViewById(R.id.voutlineview)).getBitmap().getPixel(200, 80));
        assertEquals(page.getWidth(), layer.getBitmap().getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.paint_shake_message).getVisibility());
        // The zoom index 4 left by setUp is back to 0.
        assertEquals(0, model.getPageIndex());
    }

    @Test
    public void bucketFillsTheTouchedColourAndBrushesDrawStrokes() {
        start();
        // Brush size 0 selects the fill; a tap at screen 5,5 fills the background colour found
        // there.
        model.setBrushSize(0);
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        // Every background pixel, even apart from the touched one, takes the colour; the pose not.
        assertEquals(BLUE, page.getBitmap().getPixel(130, 3));
        assertEquals(BLUE, page.getBitmap().getPixel(399, 299));
        assertEquals(0xffffffff, page.getBitmap().getPixel(200, 150));
        // A tap on the character (page 200,150) colours it on screen around the face.
        model.setPaintColor(GREEN);
        touch(MotionEvent.ACTION_DOWN, 160, 211);
        // Screen 160,300 is page y 213, well below the tapped point, so the colour spreads beyond
        // the touch.
        assertEquals(GREEN, render(frame).getPixel(160, 300));

        // The page view's strokes: 20 and 11 page pixels wide, across column 160.
        model.setBrushSize(1);
        model.setPaintColor(0xff000000);
        // Screen y 100 is page y 71; page column 160 is screen x 104, inside the stroke drawn from
        // 50 to 250.
        stroke(50, 250, 100);
        assertEquals(20, strokeWidth(160, 0xff000000));
        model.setBrushSize(2);
        model.setPaintColor(0xffc90000);
        stroke(50, 250, 300.5f);
        // The page view takes whole pixels, so the 11-wide stroke's edges fall on pixel centres.
        int small = strokeWidth(160, 0xffc90000);
        assertTrue("" + small, small == 10 || small == 11);
    }

    @Test
    public void paletteAndToolPanel() {
        start();
        Button palette = activity.findViewById(R.id.paint_palette);
        View colorbar = activity.findViewById(R.id.paint_colorbar);
        // The palette button opens the colour bar; picking a colour closes it, sets the model's
        // colour and repaints the tool button's tip.
        palette.performClick();
        assertEquals(View.VISIBLE, colorbar.getVisibility());
        activity.findViewById(R.id.paint_red01).performClick();
        idle();
        assertEquals(0xffc90000, model.getPaintColor());
        assertEquals(View.INVISIBLE, colorbar.getVisibility());
        assertEquals(0xffc90000, drawnTip(activity.findViewById(R.id.paint_tool)));

        View panel = activity.findViewById(R.id.paint_toolpanel);
        // The tool button opens the tool panel; the small brush sets size 2, closes the panel and
        // gives the tool button the small-brush drawable.
        activity.findViewById(R.id.paint_tool).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.paint_toolpanel_smallbrush).performClick();
        idle();
        assertEquals(2, model.getBrushSize());
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertEquals(R.drawable.paint_toolbutton_brushsmall,
                shadowOf(activity.findViewById(R.id.paint_tool).getBackground()).getCreatedFromResId());

        // A touch on the page while a panel is open closes it.
        palette.performClick();
        // The colour bar closes only after a down and an up, and the palette button loses its
        // selection; the tool panel below already closes on a down.
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        touch(MotionEvent.ACTION_UP, 100, 100);
        idle();
        assertFalse(palette.isSelected());
        assertEquals(View.INVISIBLE, colorbar.getVisibility());
        activity.findViewById(R.id.paint_tool).performClick();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        idle();
        assertEquals(View.INVISIBLE, panel.getVisibility());
    }

    private Dialog zoomInto(Button zoom, int corner) {
        // Clicking zoom shows the corner dialog; a down at 1,1 on one corner's view picks that
        // quarter.
        zoom.performClick();
        Dialog corners = ShadowDialog.getLatestDialog();
        assertTrue(corners.isShowing() && activity.zoomShowing);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        corners.findViewById(corner).dispatchTouchEvent(down);
        idle();
        return corners;
    }

    @Test
    public void zoomIntoACornerAndBackOut() {
        start();
        // A fill first, so the renders taken before and after zooming differ.
        model.setBrushSize(0);
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        model.setBrushSize(1);
        View outline = activity.findViewById(R.id.voutlineview);
        Bitmap pageBefore = render(page), outlineBefore = render(outline);
        Button zoom = activity.findViewById(R.id.paint_zoom_button);
        // The 320x422 view shows the page at 1.41 from x -121: its visible part is x 86-314, y
        // 0-300, and a zoomed quarter shows at 2.81. Quarter 1 holds the face's left half.
        zoomInto(zoom, R.id.topleft);
        // Top-left is page index 1; bottom-right, below, is index 4.
        assertEquals(1, model.getPageIndex());
        assertEquals(0xffcc3d3d, render(outline).getPixel(286, 225));
        // A click while zoomed returns to index 0 first, so zoomInto can open the corner dialog
        // again.
        zoom.performClick();
        Dialog corners = zoomInto(zoom, R.id.bottomright);
        assertEquals(4, model.getPageIndex());
        // Picking a corner closes the dialog, clears zoomShowing and the button's selection, and
        // gives the button the zoom-out drawable.
        assertFalse(corners.isShowing() || activity.zoomShowing || zoom.isSelected());
        assertEquals(R.drawable.paint_button_zoom_out, shadowOf(zoom.getBackground()).getCreatedFromResId());
        // While zoomed, the layer is laid out at twice its bitmap width.
        assertEquals(2 * layer.getBitmap().getWidth(), layer.getLayoutParams().width);
        assertFalse(pageBefore.sameAs(render(page)) || outlineBefore.sameAs(render(outline)));
        // A stroke in quarter 4 (from page 200,150) lands on the page at y 221 and x 214-271.
        model.setPaintColor(GREEN);
        stroke(40, 200, 200);
        assertEquals(GREEN, render(page).getPixel(120, 200));
        // The stroke is still 20 page pixels thick at column 240, so brush width is measured in
        // page pixels whatever the zoom.
        assertEquals(20, strokeWidth(240, GREEN));

        zoom.performClick();
        // Zooming out restores index 0, the zoom-in drawable, the layer's own width and the
        // outline as first drawn.
        assertEquals(0, model.getPageIndex());
        assertEquals(R.drawable.paint_button_zoom_in, shadowOf(zoom.getBackground()).getCreatedFromResId());
        assertEquals(layer.getBitmap().getWidth(), layer.getLayoutParams().width);
        assertTrue(outlineBefore.sameAs(render(outline)));
        // Unzoomed, the stroke shows where page 240,221 is on screen.
        assertEquals(GREEN, render(page).getPixel(216, 311));

        zoom.performClick();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        // Cancelling the corner dialog also clears zoomShowing and the button's selection.
        assertFalse(activity.zoomShowing || zoom.isSelected());
    }

    private void shake(float z) {
        // The accelerometer event goes straight to the activity; only the z value varies between
        // calls.
        Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[] {0, 0, z}).build());
    }

    @Test
    public void shakeAsksAndClearsPageAndLayers() {
        start();
        // Page and layer are filled first so the clearing is visible.
        page.getBitmap().eraseColor(BLUE);
        layer.getBitmap().eraseColor(BLUE);
        // Peaks of 20 at 0 ms and 200 ms with a 0 between them: the second peak falls inside the
        // 100-250 ms window, so the clear question is asked.
        shake(20);
        ShadowSystemClock.advanceBy(Duration.ofMillis(150));
        shake(0);
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        shake(20);
        assertTrue(ChoiceDialog.isBlocked());
        // Answer 1 clears the page to white and the layer to transparent 0.
        answer(1);
        assertFalse(ChoiceDialog.isBlocked());
        assertEquals(0xffffffff, page.getBitmap().getPixel(10, 10));
        assertEquals(0, layer.getBitmap().getPixel(10, 10));
    }

    @Test
    public void mainAsksAndGoesHome() {
        start();
        activity.findViewById(R.id.paint_main).performClick();
        assertTrue(ChoiceDialog.isBlocked());
        // Answer 0 stays on this screen; answer 1 starts the home screen and finishes this one.
        answer(0);
        assertNull(nextActivity());
        activity.findViewById(R.id.paint_main).performClick();
        answer(1);
        assertEquals(AHomeActivity.class.getName(), nextActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveWritesTheVisiblePictureScansAndShares() {
        start();
        // A fill and then a red stroke at screen y 100, so the saved picture has both to check.
        model.setBrushSize(0);
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        model.setBrushSize(1);
        model.setPaintColor(0xffc90000);
        stroke(50, 250, 100);
        activity.findViewById(R.id.paint_save).performClick();
        answer(1);
        // The SoundPool shadow shows the cheer sound was played for the save.
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.cheer));
        // Exactly one file named EpicColoring_ followed by five digits.
        File[] saved = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.matches("EpicColoring_\\d{5}\\.png"));
        assertEquals(1, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // The visible area is the view's size; the stroke sits where it was drawn, the fill around.
        assertEquals(page.getWidth(), picture.getWidth());
        assertEquals(page.getHeight(), picture.getHeight());
        // The picture is in view coordinates: pixel 60,100 lies on the stroke exactly where it was
        // drawn on screen.
        assertEquals(0xffc90000, picture.getPixel(60, 100));
        assertEquals(BLUE, picture.getPixel(5, 5));
        // The saved path went to the media scanner, and the share screen opened next.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        assertEquals(AShareActivity.class.getName(), nextActivity());
    }

    /**
     * SoundEffects keeps its SoundPool in a private field; reflection reads it so its shadow can
     * report what was played.
     */
    private android.media.SoundPool soundPool() {
        try {
            Field f = SoundEffects.class.getDeclaredField("soundPool");
            f.setAccessible(true);
            return (android.media.SoundPool) f.get(SoundEffects.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "land")
    public void landscapeShowsZoomsAndSavesTheWholePage() {
        start();
        // The 470x272 view shows the 400x300 page at 0.91 from x 54: the face (page 200,80) at
        // 235,73; zoomed, quarter 1 ends at the page's right edge (x 416) with the face's left half.
        assertEquals(0xffcc3d3d, render(frame).getPixel(235, 73));
        Button zoom = activity.findViewById(R.id.paint_zoom_button);
        zoomInto(zoom, R.id.topleft);
        assertEquals(0xffcc3d3d, render(activity.findViewById(R.id.voutlineview)).getPixel(410, 145));
        zoom.performClick();
        activity.findViewById(R.id.paint_save).performClick();
        answer(1);
        File[] saved = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith(".png"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        // Landscape saves the scaled page, 400 * 0.91 = 362 by 300 * 0.91 = 272, not the 470-wide
        // view; the face at screen 235,73 lands at 181,72 once the 54-pixel left margin is gone.
        assertEquals(Arrays.asList(362, 272), Arrays.asList(picture.getWidth(), picture.getHeight()));
        assertEquals(0xffcc3d3d, picture.getPixel(181, 72));
    }

    @Test
    public void aFailedSaveShowsDialogFourAndGoesHome() throws Exception {
        // The storage directory is set under a plain file, so no directory can be created there
        // and the save fails.
        File blocker = File.createTempFile("blocker", ".txt");
        ShadowEnvironment.setExternalStorageDirectory(new File(blocker, "sd").toPath());
        start();
        activity.findViewById(R.id.paint_save).performClick();
        answer(1);
        // The failure is followed by another question; answer 1 goes home.
        assertTrue(ChoiceDialog.isBlocked());
        answer(1);
        assertEquals(AHomeActivity.class.getName(), nextActivity());
    }

    @Test
    public void fillRunsCoverEveryMatchingPixelAndKeepTheSnapshot() {
        // A crafted snapshot: in each row, runs of colour 1 at the left edge, in the middle and at
        // the right edge, one pixel apart from others at x 150.
        int[] snapshot = new int[400 * 300];
        for (int i = 0; i < snapshot.length; i++) {
            int x = i % 400;
            // The colour-2 pixel at x 150 separates the run 140-149 from pixel 151, so a fill
            // limited to connected pixels would miss 151 and both edge runs.
            snapshot[i] = x < 10 || (x >= 140 && x < 150) || x == 151 || x >= 390 ? 1 : 2;
        }
        Bitmap white = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        white.eraseColor(0xffffffff);
        // The test reads this bitmap after the touch, so the page must paint into the very buffer
        // given here.
        model.setBuffer(white);
        model.setColors(snapshot);
        model.setBrushSize(0);
        start();
        // Page x 145, inside the middle run, is mapped to a screen x through the page's own
        // Situator; screen y 50 is a row near the top.
        float x = 145 * page.getSituator().scale.scaleX + page.getSituator().translation.translateX;
        touch(MotionEvent.ACTION_DOWN, x, 50);
        // Every colour-1 pixel is filled, checked in the bottom row, far from the touched row.
        for (int px : new int[] {0, 9, 140, 149, 151, 390, 399}) {
            assertEquals("x " + px, BLUE, white.getPixel(px, 299));
        }
        // Colour-2 pixels stay white, including the separators at 139, 150 and 152, checked in the
        // top row.
        for (int px : new int[] {10, 139, 150, 152, 389}) {
            assertEquals("x " + px, 0xffffffff, white.getPixel(px, 0));
        }
        // Refilling the same region with another colour works, as the snapshot is unchanged.
        model.setPaintColor(0xff000000);
        // The snapshot still holds colour 1 at 399, so the same region fills again in black.
        touch(MotionEvent.ACTION_DOWN, x, 50);
        assertEquals(0xff000000, white.getPixel(399, 0));
        assertEquals(1, snapshot[399]);
    }

    @Test
    public void shakeNeedsASecondPeakBetween100And250Ms() {
        start();
        // Second peak while the first is still held (< 100 ms): no shake.
        shake(20);
        // A second peak 50 ms after the first, under 100 ms, is no shake.
        ShadowSystemClock.advanceBy(Duration.ofMillis(50));
        shake(20);
        assertFalse(ChoiceDialog.isBlocked());
        // Second peak after the 250 ms deadline: it only starts a new cycle.
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        shake(0);
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        shake(20);
        assertFalse(ChoiceDialog.isBlocked());
    }

    @Test
    public void situatorFitsLandscapeAndPortrait() {
        Situator s = new Situator();
        // A landscape view lower than the page fits the page's height and centres it.
        s.calculate(800, 480, 400, 600);
        // An 800x480 view and a 400x600 page: the height ratio 480 / 600 = 0.8 gives a 320x480
        // page, centred by (800 - 320) / 2 = 240, with the viewport at 0,0,320,480.
        assertEquals(Arrays.asList(0.8f, 320f, 480f, 240f, 0.5f), Arrays.asList(s.scale.scaleX,
                s.scale.scaledWidth, s.scale.scaledHeight, s.translation.translateX, s.translation.translateY));
        assertEquals(Arrays.asList(0, 0, 320, 480), Arrays.asList(s.viewport.left, s.viewport.top,
                s.viewport.width, s.viewport.height));
        // A 480x800 view and a 400x400 page: scale 800 / 400 = 2 makes the page 800 wide, so it
        // shifts by (480 - 800) / 2 = -160, and the viewport starts at 160 with the view's size.
        s.calculate(480, 800, 400, 400);
        assertEquals(Arrays.asList(2f, 800f, -160f, 0f), Arrays.asList(s.scale.scaleX,
                s.scale.scaledHeight, s.translation.translateX, s.translation.translateY));
        assertEquals(Arrays.asList(160, 0, 480, 800), Arrays.asList(s.viewport.left, s.viewport.top,
                s.viewport.width, s.viewport.height));
    }

    @Test
    public void everyPaletteColourHasATipOnEveryToolButton() {
        start();
        // The colour bar's rows hold 32 colour buttons in all; each click must recolour the tip of
        // all four tool buttons.
        ViewGroup bar = activity.findViewById(R.id.paint_colorbar);
        List<View> tools = Arrays.asList(activity.findViewById(R.id.paint_toolpanel_bigbrush),
                activity.findViewById(R.id.paint_toolpanel_smallbrush),
                activity.findViewById(R.id.paint_toolpanel_bucket), activity.findViewById(R.id.paint_tool));
        int count = 0;
        for (int r = 0; r < bar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) bar.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++, count++) {
                row.getChildAt(i).performClick();
                for (View tool : tools) {
                    assertEquals(row.getChildAt(i).getId() + " " + tool.getId(), model.getPaintColor(), drawnTip(tool));
                }
            }
        }
        assertEquals(32, count);
    }
}
