/*
 * Runs the coloring screen: a page view, an outline view and the layers from a LayerProvider sit
 * under a toolbar whose buttons slide a tool panel and a colour bar in and out, pick paint
 * colours, zoom through a corner-picker dialog and save the picture. The paint colour, brush size
 * and page index live in the EpicModelController singleton, which this class reads and writes on
 * every button press. The colour bar and tool panel exclude each other, and while one is open a
 * listener on the page view closes it on touch. Shaking the device, sensed by the accelerometer
 * between onResume and onPause, opens dialog 1; dialog IDs 1 to 4 map to ChoiceDialog listeners in
 * onCreateDialog. Saving draws the page, outline and layers into one bitmap, crops the visible
 * area and hands it to the gallery.
 */
package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import java.util.List;

/**
 * The coloring activity
 */
public class APaintActivity extends BaseActivity implements SensorEventListener,
        View.OnClickListener {
    /**
     * Set once in onCreate from the display's width and height. In landscape the colour bar stays
     * visible, the palette button is gone, togglePalette does nothing and the tool panel slides
     * sideways instead of up and down.
     */
    boolean landscape;
    private View toolbarView;
    private View colorbarView;
    private View toolpanelView;

    private Button mainButton;
    Button paletteButton;
    ToolbarButton toolButton;
    ToolButton bigBrushButton;
    ToolButton smallBrushButton;
    ToolButton bucketButton;
    Button zoomButton;
    private Button saveButton;

    private Button brown01Button;
    private Button brown02Button;
    private Button brown03Button;
    private Button purple01Button;
    private Button purple02Button;
    private Button blackButton;
    private Button orange01Button;
    private Button orange02Button;
    private Button orange03Button;
    private Button whiteButton;
    private Button pink01Button;
    private Button pink02Button;
    private Button grey01Button;
    private Button grey02Button;
    private Button tan01Button;
    private Button tan02Button;
    private Button tan03Button;
    private Button tan04Button;
    private Button blue01Button;
    private Button blue02Button;
    private Button blue03Button;
    private Button blue04Button;
    private Button blue05Button;
    private Button green01Button;
    private Button green02Button;
    private Button green03Button;
    private Button green04Button;
    private Button red01Button;
    private Button red02Button;
    private Button yellow01Button;
    private Button yellow02Button;
    private Button yellow03Button;

    /**
     * Shared model for paint colour, brush size and page index; page index 0 is treated as the
     * unzoomed view by toggleZoom and onSaveInstanceState.
     */
    private final EpicModelController settings = EpicModelController.getInstance();
    /**
     * Assigned as the last step of onCreate; used by the zoom dialog, toggleZoom, saveImage and
     * the layers dialog.
     */
    private LayerProvider layerManager;

    /**
     * Carries peak timing between onSensorChanged calls so two separate peaks can be recognised as
     * one shake.
     */
    private final TimerState shakeTimer = new TimerState();
    /**
     * Low-pass filtered accelerometer value per axis; it starts at zero and settles over the first
     * readings.
     */
    private final float[] gravity = new float[3];
    private Handler handler;
    /**
     * True while the corner-picker dialog is meant to be shown; written to the saved state as
     * "zoom" so a recreated screen can reopen it.
     */
    boolean zoomShowing;
    /**
     * Holds the most recent zoom dialog only, so release can dismiss it; each showZoomDialog call
     * replaces it.
     */
    private Dialog zoomDialog;

    /**
     * Invokes showDialog() unless ChoiceDialog blocks it.
     * 
     * @param id
     *            the ID of the dialog to show
     */
    private void showDialogIfAllowed(int id) {
        // When blocked, the request is only logged and dropped, not queued for later.
        if (!ChoiceDialog.isBlocked()) {
            showDialog(id);
        } else {
            Log.d("EPIC", "APaintActivity.invokeShowDialog: denied");
        }
    }

    /**
     * Hides the tool panel and switches to the given brush.
     */
    static void selectTool(APaintActivity activity, int brush) {
        ((VPageView) activity.findViewById(R.id.vpageview)).setOnTouchListener(null);
        // Performs the same steps as the closing branch of toggleToolPanel, with the page's
        // dismiss listener already cleared above, and then stores the chosen brush.
        activity.hideToolPanel();
        activity.toolButton.setSelected(false);
        // Brush codes follow onCreate's selection switch: 0 bucket, 1 big brush, 2 small brush.
        EpicModelController.getInstance().setBrushSize(brush);
        activity.toolButton.refreshBackground();
        activity.toolButton.setColor(EpicModelController.getInstance().getPaintColor());
    }

    /**
     * Builds a new dialog on each call, sized to the page view's viewport and pinned to the top
     * centre, whose four corner views share one PaintCornerPickerTouchListener.
     */
    private void showZoomDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        zoomDialog = dialog;
        dialog.setContentView(R.layout.dialog_zoom);
        
        VPageView picture = (VPageView) findViewById(R.id.vpageview);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        // Width and height come from the page view's current viewport, so the dialog covers the
        // same area as the picture.
        params.width = picture.getSituator().viewport.width;
        params.height = picture.getSituator().viewport.height;
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        dialog.getWindow().setAttributes(params);
        
        PaintCornerPickerTouchListener listener = new PaintCornerPickerTouchListener(this,
                dialog, layerManager);
        dialog.findViewById(R.id.topleft).setOnTouchListener(listener);
        dialog.findViewById(R.id.topright).setOnTouchListener(listener);
        dialog.findViewById(R.id.bottomleft).setOnTouchListener(listener);
        dialog.findViewById(R.id.bottomright).setOnTouchListener(listener);
        dialog.setOnCancelListener(new PaintDialogCancelListener(this));

        // Set before show() so a state save while the dialog is up records "zoom".
        zoomShowing = true;
        dialog.show();
    }

    /**
     * Static so callers holding only an activity reference can reset the flag; the dialog itself
     * is not dismissed here.
     */
    static void clearZoomShowing(APaintActivity activity) {
        activity.zoomShowing = false;
    }
    
    /**
     * All tool buttons show the current paint colour. This also runs from onResume so the
     * buttons match on return.
     */
    private void refreshToolbarState() {
        // Reads the colour from the shared model each time, so a colour set elsewhere shows up on
        // the next call.
        toolButton.setColor(settings.getPaintColor());
        
        bigBrushButton.setColor(settings.getPaintColor());
        smallBrushButton.setColor(settings.getPaintColor());
        bucketButton.setColor(settings.getPaintColor());
    }

    /**
     * Slides the bar down by its own height over 250 ms; fillAfter is false, so what the view
     * looks like afterwards is left to the HideViewOnAnimationEndListener given the view.
     */
    final void hideColorbar() {
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, 0f, colorbarView.getHeight());
        animation.setDuration(250);
        animation.setFillAfter(false);
        animation.setAnimationListener(new HideViewOnAnimationEndListener(this, colorbarView));
        colorbarView.startAnimation(animation);
    }

    /**
     * Landscape slides the panel left by its width, portrait slides it down by its height,
     * matching the direction toggleToolPanel opens it from.
     */
    final void hideToolPanel() {
        TranslateAnimation animation;
        if (landscape) {
            animation = new TranslateAnimation(0f, -toolpanelView.getWidth(), 0f, 0f);
        } else {
            animation = new TranslateAnimation(0f, 0f, 0f, toolpanelView.getHeight());
        }
        animation.setDuration(250);
        animation.setFillAfter(false);
        animation.setAnimationListener(new HideViewOnAnimationEndListener(this, toolpanelView));
        toolpanelView.startAnimation(animation);
    }

    /**
     * Clears the view's touch listener before asking for dialog 2, which onCreateDialog builds
     * with PaintResetDialogListener.
     */
    final void dismissTouchAndShowDialog(View view) {
        view.setOnTouchListener(null);
        showDialogIfAllowed(2);
    }

    @Override
    final void release() {
        // Both page and outline views are closed here; the views are looked up again rather than
        // cached.
        VPageView view = (VPageView) findViewById(R.id.vpageview);
        view.close();
        
        VOutlineView voutline = (VOutlineView) findViewById(R.id.voutlineview);
        voutline.close();
        // The corner dialog is not managed: it goes with the screen, and a recreated screen opens
        // its own.
        if (zoomDialog != null) {
            zoomDialog.dismiss();
        }
    }

    /**
     * Plays the save sound, clears the view's touch listener and asks for dialog 3, which uses
     * PaintHomeDialogListener.
     */
    final void saveAndShowDialog(View view) {
        SoundEffects.getInstance().playSound(SoundEffects.save);
        view.setOnTouchListener(null);
        showDialogIfAllowed(3);
    }

    /**
     * Reopens the corner dialog only when the flag is set, for example after onCreate restored
     * "zoom" from saved state.
     */
    protected final void restoreZoomDialog() {
        if (zoomShowing) {
            showZoomDialog();
        }
    }

    /**
     * Opening closes the colour bar first, and togglePalette likewise closes this panel first; the
     * nested call always takes the other method's closing branch, which does not call back, so the
     * two never loop. In landscape the colour bar is visible, but the nested togglePalette returns
     * at once, so the bar stays.
     */
    final void toggleToolPanel() {
        if (toolpanelView.getVisibility() == View.INVISIBLE) {
            if (colorbarView.getVisibility() == View.VISIBLE) {
                togglePalette();
            }
            toolButton.setSelected(true);
            toolpanelView.setVisibility(View.VISIBLE);
            TranslateAnimation animation;
            if (landscape) {
                // Starts one panel width to the left, or one height below in portrait, and slides
                // into place; fillAfter keeps it at the end position.
                animation = new TranslateAnimation(-toolpanelView.getWidth(), 0f, 0f, 0f);
            } else {
                animation = new TranslateAnimation(0f, 0f, toolpanelView.getHeight(), 0f);
            }
            animation.setDuration(250);
            animation.setFillAfter(true);
            toolpanelView.startAnimation(animation);
            VPageView view = (VPageView) findViewById(R.id.vpageview);
            // A touch on the page while the panel is open goes to
            // PaintToolboxDismissTouchListener; the closing branch removes it again.
            view.setOnTouchListener(new PaintToolboxDismissTouchListener(this));
        } else {
            toolButton.setSelected(false);
            hideToolPanel();
            VPageView view = (VPageView) findViewById(R.id.vpageview);
            view.setOnTouchListener(null);
        }
    }

    /**
     * Does nothing in landscape, where the bar is always shown and the palette button is hidden.
     */
    final void togglePalette() {
        if (landscape) {
            return;
        }
        if (colorbarView.getVisibility() == View.INVISIBLE) {
            if (toolpanelView.getVisibility() == View.VISIBLE) {
                toggleToolPanel();
            }
            paletteButton.setSelected(true);
            colorbarView.setVisibility(View.VISIBLE);
            TranslateAnimation animation =
                    new TranslateAnimation(0f, 0f, colorbarView.getHeight(), 0f);
            animation.setDuration(250);
            animation.setFillAfter(true);
            colorbarView.startAnimation(animation);
            VPageView view = (VPageView) findViewById(R.id.vpageview);
            // Same pattern as the tool panel: the page's touch listener is set while the bar is
            // open and cleared when it closes.
            view.setOnTouchListener(new PaintPanelDismissTouchListener(this));
        } else {
            paletteButton.setSelected(false);
            hideColorbar();
            VPageView view = (VPageView) findViewById(R.id.vpageview);
            view.setOnTouchListener(null);
        }
    }

    /**
     * Page index 0 means unzoomed: both panels are closed and the corner-picker dialog opens. Any
     * other index zooms back out by resetting it to 0, swapping the button to the zoom-in icon and
     * redrawing page, outline and every layer at the new scale.
     */
    final void toggleZoom() {
        if (EpicModelController.getInstance().getPageIndex() == 0) {
            if (colorbarView.getVisibility() == View.VISIBLE) {
                togglePalette();
            }
            if (toolpanelView.getVisibility() == View.VISIBLE) {
                toggleToolPanel();
            }
            zoomButton.setSelected(true);
            showZoomDialog();
        } else {
            zoomButton.setBackgroundResource(R.drawable.paint_button_zoom_in);
            EpicModelController.getInstance().setPageIndex(0);
            VPageView vpage= (VPageView) findViewById(R.id.vpageview);
            vpage.refresh();
            
            VOutlineView voutline = (VOutlineView)findViewById(R.id.voutlineview);
            voutline.refresh();
            
            // getLayers() is cast unchecked to a list of ColoringView; a layer of another type
            // would fail here with a ClassCastException.
            for (ColoringView view : (List<ColoringView>) layerManager.getLayers()) {
                view.updateScale();
            }
            
        }
    }

    /**
     * Builds the picture in stages: the page bitmap scaled to the situator's scaled size, the
     * scaled outline drawn over it, then each layer on top, and finally a crop of the visible
     * area. Any exception along the way is logged and dialog 4 shown in place of leaving the
     * screen.
     */
    final void saveImage() {
        VPageView vpage = (VPageView) findViewById(R.id.vpageview);
        View voutline = findViewById(R.id.voutlineview);
        Bitmap bitmap = null;
        try {
            ScaleInfo box = vpage.getSituator().scale;
            
            // The float scaled sizes are truncated to whole pixels, so 480.9 becomes 480.
            bitmap = Bitmap.createScaledBitmap(vpage.getBitmap(), (int)box.scaledWidth, (int)box.scaledHeight, false);

            // Draw scaled bitmap (scaled from 0,0) to same position screen
            Bitmap outlineBitmap = Bitmap.createScaledBitmap(((BitmapSource) voutline).getBitmap(), (int)box.scaledWidth, (int)box.scaledHeight, false);

            // Dither off and no transfer mode, so bitmaps are drawn with plain source-over.
            Paint paint = new Paint();
            paint.setDither(false);
            paint.setXfermode(null);
            
            Canvas canvas = new Canvas(bitmap);
            // The outline is drawn before the layers, so the layers end up on top of it.
            canvas.drawBitmap(outlineBitmap, 0.0F, 0.0F, paint);
            
            // Left as the identity matrix, so the crop below copies pixels without scaling or
            // rotating.
            final Matrix m = new Matrix();
            Viewport vis = vpage.getVisibleArea();
            // The visible area is read once and is used as the crop rectangle on the scaled
            // composite.
            int x = vis.left; int y = vis.top; int width = vis.width; int height = vis.height;
    
            for (ColoringView view : (List<ColoringView>) layerManager.getLayers()) {
                int[] xy = new int[2];
                view.getLocationOnScreen(xy);
                int[] pageXY = new int[2];
                vpage.getLocationOnScreen(pageXY);
                // Layers are placed by their screen position relative to the page view, moved by
                // the page's translation as the page itself is shown: in portrait the page is
                // shifted left by the visible area's left, so a layer at the page's origin is drawn
                // at (left, 0) and the crop below starts there.
                Translation shift = vpage.getSituator().translation;
                // Example: a layer on screen at (0, 150) over a page at (0, 100) with translation
                // (-40, 0) is drawn at (40, 50).
                canvas.drawBitmap(view.getBitmap(), xy[0] - pageXY[0] - shift.translateX,
                        xy[1] - pageXY[1] - shift.translateY, paint);
            }

            Bitmap save = null;
            try {
                // If the crop rectangle reaches past the composite's edges, createBitmap throws
                // IllegalArgumentException and the outer catch shows dialog 4.
                save = Bitmap.createBitmap(bitmap, x, y, width, height, m, false);
                Log.d("EPIC", "SAVER CREATED: " + save.getWidth() + "x" + save.getHeight());   
                
                Util.saveToGallery(this, save);
            } finally {
                // Runs even when saving to the gallery throws, so the cropped copy is recycled in
                // both cases.
                if (save != null) {
                    save.recycle();
                    Log.d("EPIC", "SAVER RECYCLED");
                }
            }   
            // Reached only when saving succeeded; an exception above skips it.
            relinquish(AShareActivity.class);
        } catch (Exception e) {
            Log.d("EPIC", "APaintActivity.mediastore", e);
            // Dialog 4 uses the same PaintHomeDialogListener as dialog 3.
            showDialogIfAllowed(4);
        }
        
    }

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View v) {
        // Each of the 32 palette buttons registered in onCreate has its own case, setting a fixed
        // opaque ARGB colour (alpha 0xff); an ID without a case leaves the colour unchanged but
        // still runs the steps after the switch.
        switch (v.getId()) {
            case R.id.paint_yellow01:
                settings.setPaintColor(0xffe7c903);
                break;

            case R.id.paint_yellow02:
                settings.setPaintColor(0xfffdff16);
                break;

            case R.id.paint_yellow03:
                settings.setPaintColor(0xffcab84d);
                break;

            case R.id.paint_brown01:
                settings.setPaintColor(0xffa17258);
                break;

            case R.id.paint_brown02:
                settings.setPaintColor(0xffaf6f42);
                break;

            case R.id.paint_brown03:
                settings.setPaintColor(0xff603715);
                break;

            case R.id.paint_purple01:
                settings.setPaintColor(0xff66019a);
                break;

            case R.id.paint_purple02:
                settings.setPaintColor(0xffaa0098);
                break;

            case R.id.paint_black:
                settings.setPaintColor(0xff000000);
                break;

            case R.id.paint_orange01:
                settings.setPaintColor(0xffd56121);
                break;

            case R.id.paint_orange02:
                settings.setPaintColor(0xffed9e60);
                break;

            case R.id.paint_orange03:
                settings.setPaintColor(0xfffeaf3f);
                break;

            case R.id.paint_white:
                settings.setPaintColor(0xffffffff);
                break;

            case R.id.paint_pink01:
                settings.setPaintColor(0xffff5b90);
                break;

            case R.id.paint_pink02:
                settings.setPaintColor(0xfff8a0aa);
                break;

            case R.id.paint_grey01:
                settings.setPaintColor(0xff484b5a);
                break;

            case R.id.paint_grey02:
                settings.setPaintColor(0xff83847e);
                break;

            case R.id.paint_tan01:
                settings.setPaintColor(0xffffd894);
                break;

            case R.id.paint_tan02:
                settings.setPaintColor(0xffe6b793);
                break;

            case R.id.paint_tan03:
                settings.setPaintColor(0xffa27b65);
                break;

            case R.id.paint_tan04:
                settings.setPaintColor(0xffcdc6ac);
                break;

            case R.id.paint_blue01:
                settings.setPaintColor(0xff00a9a2);
                break;

            case R.id.paint_blue02:
                settings.setPaintColor(0xff498594);
                break;

            case R.id.paint_blue03:
                settings.setPaintColor(0xff0076c0);
                break;

            case R.id.paint_blue04:
                settings.setPaintColor(0xff0044c0);
                break;

            case R.id.paint_blue05:
                settings.setPaintColor(0xff00deff);
                break;

            case R.id.paint_green01:
                settings.setPaintColor(0xffb6e974);
                break;

            case R.id.paint_green02:
                settings.setPaintColor(0xff6bab38);
                break;

            case R.id.paint_green03:
                settings.setPaintColor(0xff109a01);
                break;

            case R.id.paint_green04:
                settings.setPaintColor(0xff0e6902);
                break;

            case R.id.paint_red01:
                settings.setPaintColor(0xffc90000);
                break;

            case R.id.paint_red02:
                settings.setPaintColor(0xff860607);
                break;
        }
        // In portrait a pick closes the colour bar the same way togglePalette's closing branch
        // does; in landscape the bar stays open.
        if (!landscape && colorbarView.getVisibility() == View.VISIBLE) {
            paletteButton.setSelected(false);
            hideColorbar();
            VPageView vpage= (VPageView) findViewById(R.id.vpageview);
            vpage.setOnTouchListener(null);
        }
        // Runs after every pick so the tool buttons take on the new colour.
        refreshToolbarState();
    }

    @Override
    public void onCreate(Bundle icicle) {
        // The layout must be set before any findViewById call below.
        super.onCreate(icicle);
        setContentView(R.layout.paint);
        Songs.getInstance().stop();
        Display display =
                ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Orientation is decided from the default display's size once at creation; a rotation is
        // handled only if the activity is created again.
        landscape = display.getWidth() > display.getHeight();
        
        toolbarView = findViewById(R.id.paint_toolbar);
        colorbarView = findViewById(R.id.paint_colorbar);
        toolpanelView = findViewById(R.id.paint_toolpanel);
        
        // One listener instance is shared by the toolbar, colour bar and tool panel.
        PaintConsumeTouchListener listener = new PaintConsumeTouchListener(this);
        toolbarView.setOnTouchListener(listener);
        colorbarView.setOnTouchListener(listener);
        toolpanelView.setOnTouchListener(listener);

        // cache views
        brown01Button = (Button) findViewById(R.id.paint_brown01);
        brown01Button.setOnClickListener(this);
        brown02Button = (Button) findViewById(R.id.paint_brown02);
        brown02Button.setOnClickListener(this);
        brown03Button = (Button) findViewById(R.id.paint_brown03);
        brown03Button.setOnClickListener(this);
        purple01Button = (Button) findViewById(R.id.paint_purple01);
        purple01Button.setOnClickListener(this);
        purple02Button = (Button) findViewById(R.id.paint_purple02);
        purple02Button.setOnClickListener(this);
        blackButton = (Button) findViewById(R.id.paint_black);
        blackButton.setOnClickListener(this);
        orange01Button = (Button) findViewById(R.id.paint_orange01);
        orange01Button.setOnClickListener(this);
        orange02Button = (Button) findViewById(R.id.paint_orange02);
        orange02Button.setOnClickListener(this);
        orange03Button = (Button) findViewById(R.id.paint_orange03);
        orange03Button.setOnClickListener(this);
        whiteButton = (Button) findViewById(R.id.paint_white);
        whiteButton.setOnClickListener(this);
        pink01Button = (Button) findViewById(R.id.paint_pink01);
        pink01Button.setOnClickListener(this);
        pink02Button = (Button) findViewById(R.id.paint_pink02);
        pink02Button.setOnClickListener(this);
        grey01Button = (Button) findViewById(R.id.paint_grey01);
        grey01Button.setOnClickListener(this);
        grey02Button = (Button) findViewById(R.id.paint_grey02);
        grey02Button.setOnClickListener(this);
        tan01Button = (Button) findViewById(R.id.paint_tan01);
        tan01Button.setOnClickListener(this);
        tan02Button = (Button) findViewById(R.id.paint_tan02);
        tan02Button.setOnClickListener(this);
        tan03Button = (Button) findViewById(R.id.paint_tan03);
        tan03Button.setOnClickListener(this);
        tan04Button = (Button) findViewById(R.id.paint_tan04);
        tan04Button.setOnClickListener(this);
        blue01Button = (Button) findViewById(R.id.paint_blue01);
        blue01Button.setOnClickListener(this);
        blue02Button = (Button) findViewById(R.id.paint_blue02);
        blue02Button.setOnClickListener(this);
        blue03Button = (Button) findViewById(R.id.paint_blue03);
        blue03Button.setOnClickListener(this);
        blue04Button = (Button) findViewById(R.id.paint_blue04);
        blue04Button.setOnClickListener(this);
        blue05Button = (Button) findViewById(R.id.paint_blue05);
        blue05Button.setOnClickListener(this);
        green01Button = (Button) findViewById(R.id.paint_green01);
        green01Button.setOnClickListener(this);
        green02Button = (Button) findViewById(R.id.paint_green02);
        green02Button.setOnClickListener(this);
        green03Button = (Button) findViewById(R.id.paint_green03);
        green03Button.setOnClickListener(this);
        green04Button = (Button) findViewById(R.id.paint_green04);
        green04Button.setOnClickListener(this);
        red01Button = (Button) findViewById(R.id.paint_red01);
        red01Button.setOnClickListener(this);
        red02Button = (Button) findViewById(R.id.paint_red02);
        red02Button.setOnClickListener(this);
        yellow01Button = (Button) findViewById(R.id.paint_yellow01);
        yellow01Button.setOnClickListener(this);
        yellow02Button = (Button) findViewById(R.id.paint_yellow02);
        yellow02Button.setOnClickListener(this);
        yellow03Button = (Button) findViewById(R.id.paint_yellow03);
        yellow03Button.setOnClickListener(this);
       
        // The three tool panel buttons share one PaintToolSelectClickListener.
        PaintToolSelectClickListener toolSelectListener = new PaintToolSelectClickListener(this);
        bigBrushButton = (ToolButton)findViewById(R.id.paint_toolpanel_bigbrush);
        bigBrushButton.setOnClickListener(toolSelectListener);
        smallBrushButton = (ToolButton)findViewById(R.id.paint_toolpanel_smallbrush);
        smallBrushButton.setOnClickListener(toolSelectListener);
        bucketButton = (ToolButton)findViewById(R.id.paint_toolpanel_bucket);
        bucketButton.setOnClickListener(toolSelectListener);
        
        mainButton = (Button)findViewById(R.id.paint_main);
        mainButton.setOnClickListener(new PaintMainClickListener(this));
        
        toolButton = (ToolbarButton) findViewById(R.id.paint_tool);
        toolButton.setOnClickListener(new PaintToolClickListener(this));
        paletteButton = (Button) findViewById(R.id.paint_palette);
        paletteButton.setOnClickListener(new PaintPaletteClickListener(this));
        // GONE rather than INVISIBLE, so the palette button takes no space in landscape.
        paletteButton.setVisibility(landscape ? View.GONE : View.VISIBLE);
        zoomButton = (Button) findViewById(R.id.paint_zoom_button);
        zoomButton.setOnClickListener(new PaintZoomClickListener(this));
        saveButton = (Button) findViewById(R.id.paint_save);
        saveButton.setOnClickListener(new PaintSaveClickListener(this));

        
        // Initial state matches the toggles' expectations: colour bar visible only in landscape,
        // tool panel always hidden.
        findViewById(R.id.paint_colorbar).setVisibility(landscape ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.paint_toolpanel).setVisibility(View.INVISIBLE);

        // Writes the current values back through their setters, so any work those setters do runs
        // for the values in place when the screen opens.
        settings.setBrushSize(settings.getBrushSize());
        settings.setPaintColor(settings.getPaintColor());

        // select current pen
        switch (settings.getBrushSize()) {
            // Uses the same brush codes as selectTool; any other value leaves all three tool
            // buttons unselected.
            case 0:
                bucketButton.setSelected(true);
                break;
            case 1:
                bigBrushButton.setSelected(true);
                break;

            case 2:
                smallBrushButton.setSelected(true);
                break;
        }
        toolButton.refreshBackground();
        // Created here so onResume, which always follows onCreate, can post the shake-hint
        // runnable on it.
        handler = new Handler();
        // A fresh start shows the new picture unzoomed; only a recreation keeps the page index.
        if (icicle == null) {
            settings.setPageIndex(0);
        }
        // onSaveInstanceState writes at most one of "zoom" and "zoomed": the first reopens the
        // dialog state, the second only shows the zoom-out icon for a page already zoomed.
        if (icicle != null && icicle.getBoolean("zoom")) {
            zoomShowing = true;
            zoomButton.setSelected(true);
        }
        if (icicle != null && icicle.getBoolean("zoomed")) {
            zoomButton.setBackgroundResource(R.drawable.paint_button_zoom_out);
        }
        // The shake hint shows on a fresh start; any recreation hides it because
        // onSaveInstanceState always stores "noshake" as true.
        findViewById(R.id.paint_shake_message).setVisibility(View.VISIBLE);
        if (icicle != null && icicle.getBoolean("noshake")) {
            findViewById(R.id.paint_shake_message).setVisibility(View.INVISIBLE);
        }
        layerManager = (LayerProvider)findViewById(R.id.layermanager);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ChoiceDialog dialog = null;
        LayerProvider manager = layerManager;
        switch (id) {
            case 1:
                dialog = new ChoiceDialog(this, id, new PaintLayersDialogListener(this, manager));
                break;
            case 3:
                dialog = new ChoiceDialog(this, id, new PaintHomeDialogListener(this));
                break;
            case 4:
                dialog = new ChoiceDialog(this, id, new PaintHomeDialogListener(this));
                break;
            case 2:
                dialog = new ChoiceDialog(this, id, new PaintResetDialogListener(this));
                break;
        }
        return dialog;
    }

    @Override
    protected void onPause() {
        // Unregisters this listener from every sensor, so no shake events arrive while the screen
        // is paused.
        super.onPause();
        SensorManager sensorManager =
                (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Unregister listener for the accelerometer sensor
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        // Registers for the accelerometer at game rate, posts the shake-hint hider to run 5000 ms
        // later and refreshes the tool button colours.
        super.onResume();
        SensorManager sensorManager =
                (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Register this class as a listener for the accelerometer sensor
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_GAME);
        View view = findViewById(R.id.paint_shake_message);
        handler.postDelayed(new ShakeHideRunnable(this, view), 5000);
        refreshToolbarState();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // "zoom" wins over "zoomed": with the dialog showing, a nonzero page index is not recorded
        // separately.
        if (zoomShowing) {
            outState.putBoolean("zoom", true);
        } else if (EpicModelController.getInstance().getPageIndex() != 0) {
            outState.putBoolean("zoomed", true);
        }
        // Always set, so a screen rebuilt from this state hides the shake hint.
        outState.putBoolean("noshake", true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only accelerometer events are handled; others return at once.
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        final float alpha = 0.8F;

        // Isolate the force of gravity with the low-pass filter.
        gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0];
        gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1];
        gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2];

        // Remove the gravity contribution with the high-pass filter.
        int shake = (int) (event.values[2] - gravity[2]) * 10;
        TimerState timer = shakeTimer;
        float force = shake;
        long now = System.currentTimeMillis();
        boolean shaken = false;
        // A shake is a second peak above the threshold shortly after a first one
        if (timer.inPeak) {
            if (now > timer.peakEnd) {
                timer.inPeak = false;
                timer.peakEnd = now + 100L;
            }
        } else if (force > 75.0F) {
            // Example: a first peak at t=1000 sets peakEnd 1100 and the deadline 1250; an event at
            // 1120 ends the peak, and a peak at 1200 comes before 1250, so it counts as a shake. A
            // peak at 1300 would start a new first peak.
            if (now < timer.shakeDeadline) {
                // The deadline is reset to 0 so the next peak starts over as a first peak.
                timer.shakeDeadline = 0L;
                shaken = true;
            } else {
                timer.peakEnd = now + 100L;
                timer.shakeDeadline = timer.peakEnd + 150L;
                timer.inPeak = true;
            }
        }
        if (shaken) {
            // Dialog 1 uses PaintLayersDialogListener; if ChoiceDialog is blocked the shake is
            // dropped.
            showDialogIfAllowed(1);
        }
    }
}
