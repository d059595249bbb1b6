/*
 * Builds and draws a transparent line-art overlay that sits over the coloring page. On each size
 * change it composes the back image and the closed pose, keeps only their black pixels, and draws
 * the open pose on top. It then fits the result with Situator and places the divider views beside
 * the page. refresh rebuilds the same quarter-zoom matrix the page view uses, driven by the
 * controller's page index, so the two layers line up. close recycles the bitmap, after which
 * onDraw draws nothing and getBitmap returns null.
 */
package fox.android.coloring.epic;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

public class VOutlineView extends View implements BitmapSource {
    private final EpicModelController state;
    /**
     * Holds the scale, translation and viewport that calculate sets in onSizeChanged; updateMatrix
     * and onDraw read them.
     */
    private final Situator situator;
    private final Matrix matrix;
    private final Context context;
    private final Paint paint;
    private Bitmap outlineBitmap;
    /**
     * Target outline size, taken from the back image's bounds; buildOutline overwrites it only
     * when the full decode fails.
     */
    private int bitmapWidth;
    private int bitmapHeight;

    public VOutlineView(Context targetContext, AttributeSet attrs) {
        super(targetContext, attrs);
        state = EpicModelController.getInstance();
        situator = new Situator();
        matrix = new Matrix();
        paint = new Paint();
        context = targetContext;
    }

    /**
     * Composes the outline into outlineBitmap from three drawable ids. The caller must set
     * bitmapWidth and bitmapHeight first.
     */
    private void buildOutline(int backOpen, int poseOpen, int poseClosed) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 with no scaling or dithering keeps each pixel's exact color, which the black
        // test below depends on.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inDensity = AppConfig.metrics.densityDpi;
        options.inScaled = false;
        options.inDither = false;
        options.inInputShareable = true;
        options.inPurgeable = true;
        Paint opaquePaint = new Paint();
        opaquePaint.setDither(false);
        opaquePaint.setXfermode(null);
        Bitmap rawOutlineBitmap = BitmapFactory.decodeResource(context.getResources(), backOpen, options);
        // When decodeResource yields null, the bitmap comes from the drawable instead, and the
        // outline is sized to it.
        if(rawOutlineBitmap == null) {
            rawOutlineBitmap = ((BitmapDrawable) context.getResources().getDrawable(backOpen)).getBitmap();
            bitmapWidth = rawOutlineBitmap.getWidth();
            bitmapHeight = rawOutlineBitmap.getHeight();
        }
        // createScaledBitmap returns its source when the size already matches. Decoded bitmaps are
        // immutable and a Canvas needs a mutable one, so that case gets a mutable copy.
        outlineBitmap = Bitmap.createScaledBitmap(rawOutlineBitmap, bitmapWidth, bitmapHeight, false);
        if(outlineBitmap == rawOutlineBitmap) {
            outlineBitmap = rawOutlineBitmap.copy(rawOutlineBitmap.getConfig(), true);
        }
        Canvas outlineCanvas = new Canvas(outlineBitmap);
        // outlineBitmap now holds the back image's pixels, so the raw decode is no longer needed.
        rawOutlineBitmap.recycle();
        Bitmap poseOutlineBitmap = BitmapFactory.decodeResource(context.getResources(), poseClosed, options);
        // If the pose cannot be decoded, retry with the resource whose entry name is this one with
        // "x" in front, in this package.
        if(poseOutlineBitmap == null) {
            String entryName = "x" + this.getResources().getResourceEntryName(poseClosed);
            int resId = this.getResources().getIdentifier(entryName, "drawable", "fox.android.coloring.epic");
            poseOutlineBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
        }
        // opaquePaint has no xfermode, so the pose is drawn source-over onto the back image.
        outlineCanvas.drawBitmap(poseOutlineBitmap, 0.0f, 0.0f, opaquePaint);
        poseOutlineBitmap.recycle();
        // clear every pixel that is not black, leaving only the outline
        int[] row = new int[bitmapWidth];
        // Works one row at a time instead of with a whole-image array, and writes a row back only
        // if one of its pixels changed.
        for(int y = 0; y < bitmapHeight; y++) {
            outlineBitmap.getPixels(row, 0, bitmapWidth, 0, y, bitmapWidth, 1);
            boolean dirty = false;
            for(int x = 0; x < bitmapWidth; x++) {
                int color = row[x];
                // A pixel is cleared when its RGB is nonzero. For example, 0xFF000000 stays,
                // 0xFF808080 becomes 0, and 0 itself is skipped.
                if(color != 0 && (color & 0xFFFFFF) != 0) {
                    row[x] = 0;
                    dirty = true;
                }
            }
            if(dirty) {
                outlineBitmap.setPixels(row, 0, bitmapWidth, 0, y, bitmapWidth, 1);
            }
        }
        // The cleared pixels are transparent: an opaque back image decodes without alpha, and
        // unless the bitmap says it has alpha they draw as black over the page.
        outlineBitmap.setHasAlpha(true);
        // The open pose is drawn after the filter, so its colors survive in the overlay.
        Bitmap poseBitmap = BitmapFactory.decodeResource(context.getResources(), poseOpen, options);
        if(poseBitmap == null) {
            poseBitmap = ((BitmapDrawable) context.getResources().getDrawable(poseOpen)).getBitmap();
        }
        outlineCanvas.drawBitmap(poseBitmap, 0.0f, 0.0f, opaquePaint);
        poseBitmap.recycle();
    }

    /**
     * Maps outline pixels to view coordinates. Page index 0 shows the whole page at the fitted
     * scale; 1 to 4 double the scale and shift to a quadrant (2 right, 3 lower, 4 lower right).
     * Example: the fitted size is 400x300 within the viewport, the translation is (40,0) and the
     * page is 4. The x offset becomes 40 − 400 = −360 and y becomes −300, so the lower-right
     * quarter starts where the page did.
     */
    private void updateMatrix() {
        ScaleInfo scale;
        Translation translate;
        Viewport viewport;
        float x;
        float y;
        scale = situator.scale;
        translate = situator.translation;
        viewport = situator.viewport;
        int page = state.getPageIndex();
        int pageCount = 1;
        if(page > 0) {
            pageCount = 2;
        }
        x = 0.0f;
        y = 0.0f;
        float sy;
        float sx;
        // When the fitted page is shorter than the viewport, a quarter offset is one fitted page
        // width or height; otherwise it is one viewport width or height.
        if(scale.scaledHeight < viewport.height) {
            sx = scale.scaledWidth;
            sy = scale.scaledHeight;
        }
        else {
            sx = viewport.width;
            sy = viewport.height;
        }
        // offset to the selected quarter of the page
        switch (page) {
            case 1:
                x = 0.0f;
                break;
            case 2:
                x = sx;
                y = 0.0f;
                break;
            case 3:
                x = 0.0f;
                y = sy;
                break;
            case 4:
                x = sx;
                y = sy;
                break;
        }
        // Scale first, then translate; a page cut at its sides (negative translation) moves by
        // the zoomed cut, so the four quarters are those of the visible page, and a whole page
        // keeps its place.
        matrix.reset();
        matrix.postScale(scale.scaleX * pageCount, scale.scaleY * pageCount);
        matrix.postTranslate(translate.translateX + Math.min(translate.translateX, 0) * (pageCount - 1) - x,
                translate.translateY + Math.min(translate.translateY, 0) * (pageCount - 1) - y);
    }

    /**
     * Call after the page index or the situator changes; recomputes the matrix and schedules a
     * redraw.
     */
    public final void refresh() {
        updateMatrix();
        invalidate();
    }

    /**
     * onSizeChanged builds a new outline after this.
     */
    final void close() {
        if(outlineBitmap != null) {
            outlineBitmap.recycle();
            outlineBitmap = null;
        }
        Log.d("EPIC", "VOutlineView.close");
    }

    @Override
    public Bitmap getBitmap() {
        return outlineBitmap;
    }

    @Override
    protected void onDraw(Canvas targetCanvas) {
        long startTime;
        startTime = AppConfig.debug ? System.currentTimeMillis() : 0;
        if(outlineBitmap != null) {
            ScaleInfo scale;
            Translation translate;
            scale = situator.scale;
            translate = situator.translation;
            // Clips to the page's unzoomed fitted rectangle, so a zoomed quarter never spills
            // beyond the page area.
            targetCanvas.clipRect(translate.translateX, translate.translateY, translate.translateX + scale.scaledWidth, translate.translateY + scale.scaledHeight);
            targetCanvas.drawBitmap(outlineBitmap, matrix, paint);
        }
        if(AppConfig.debug) {
            Log.d("EPIC", "OUTLINE " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        Log.d("EPIC", "VOutlineView.onSizeChanged " + w + "x" + h);
        Log.d("EPIC", "VOutlineView.open");
        int backOpen;
        int poseOpen;
        int poseClosed;
        float[] values;
        float scale;
        float scaledWidth;
        float width;
        float height;
        int menuHeight;
        backOpen = state.getBackOpenRes();
        poseClosed = state.getPoseClosedRes();
        poseOpen = state.getPoseOpenRes();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels, giving
        // buildOutline its target size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.context.getResources(), backOpen, options);
        bitmapWidth = options.outWidth;
        bitmapHeight = options.outHeight;
        buildOutline(backOpen, poseOpen, poseClosed);
        width = (float) w;
        height = (float) h;
        switch (this.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(this.context.getResources(), R.drawable.choose_image_botttombar, options);
                menuHeight = options.outHeight;
                break;
        }
        situator.calculate(width, height, bitmapWidth, bitmapHeight);
        updateMatrix();
        // values[0] is the matrix's x scale, since only scale and translate are applied. It is
        // halved for a quarter so that scaledWidth is the whole page's width on screen.
        values = new float[9];
        matrix.getValues(values);
        scale = values[0];
        if (EpicModelController.getInstance().getPageIndex() > 0) {
            scale /= 2.0f;
        }
        // Example: values[0] is 1.0 on page 2, so scale is 0.5; with bitmapWidth 1000 and width
        // 800, scaledWidth is 500. The left divider's margin is then 150 minus its own width, and
        // the right divider sits at 650.
        scaledWidth = scale * (float) bitmapWidth;
        Context context = getContext();
        // The dividers are positioned only when the context is an Activity that has them, and the
        // margins assume the page is centred horizontally.
        if (context instanceof Activity) {
            View leftView = ((Activity) context).findViewById(R.id.divider_left);
            if (leftView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftView.getLayoutParams();
                params.leftMargin = (int) ((width - scaledWidth) / 2.0f) - leftView.getWidth();
                leftView.setLayoutParams(params);
            }
            View rightView = ((Activity) context).findViewById(R.id.divider_right);
            if (rightView != null) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightView.getLayoutParams();
                params.leftMargin = (int) (((width + scaledWidth) / 2.0f));
                rightView.setLayoutParams(params);
            }
        }
        // Neither focusable nor clickable, so the overlay does not consume touches.
        setFocusable(false);
        setClickable(false);
    }
}
