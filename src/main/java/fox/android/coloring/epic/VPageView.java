/*
 * Holds the editable coloring-page bitmap and turns touches on it into fills or brush strokes. On
 * a size change, loadPage either reuses the buffer and color array kept in EpicModelController or
 * rebuilds them from the back and closed-pose images. Situator then fits the page, and
 * updateMatrices builds a draw matrix plus its inverse. onTouchEvent maps each touch through the
 * inverse into page pixels and, by the controller's brush size, fills every pixel of the touched
 * original color or draws a round stroke. Both write straight into the shared bitmap.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class VPageView extends View implements BitmapSource {
    private final EpicModelController state;
    /**
     * Inverse of matrix, mapping view touches to page pixels; updateMatrices keeps the two in
     * step.
     */
    private final Matrix inverseMatrix;
    /**
     * Reused two-element buffer for mapPoints, so touch events do not allocate.
     */
    private final float[] touchPoint;
    private final Situator situator;
    private final Matrix matrix;
    private final Context context;
    private final Paint bitmapPaint;
    private final Paint strokePaint;
    private Bitmap pageBitmap;
    /**
     * Draws into pageBitmap and is set by loadPage, so strokes and clearPage need loadPage to have
     * run first.
     */
    private Canvas canvas;
    /**
     * Row-major colors of the composed page, taken before it was painted white, with length
     * pageWidth*pageHeight. Fills match against these and never against the current bitmap.
     */
    private int[] pixels;
    /**
     * rowOffsets[y] equals y*pageWidth, the index where row y starts in pixels.
     */
    private int[] rowOffsets;
    /**
     * One row of the current fill color, the source for every setPixels run.
     */
    private int[] rowBuffer;
    /**
     * The stroke being drawn; it is null until the first stroke starts, and continueStroke ignores
     * moves while it is null.
     */
    private PathShape currentStroke;
    /**
     * Page size in pixels, taken from the back image; it is 0 before loadPage and after close.
     */
    int pageWidth;
    int pageHeight;

    public VPageView(Context targetContext, AttributeSet attributes) {
        super(targetContext, attributes);
        state = EpicModelController.getInstance();
        situator = new Situator();
        matrix = new Matrix();
        inverseMatrix = new Matrix();
        bitmapPaint = new Paint();
        strokePaint = new Paint();
        pixels = new int[0];
        pageWidth = 0;
        pageHeight = 0;
        touchPoint = new float[2];
        context = targetContext;
    }

    /**
     * Recolors every pixel whose original color equals the touched one, anywhere on the page and
     * not just the connected area, by writing horizontal runs of the fill color. Example: with
     * touched color A and a row A A B A, the runs (x=0, width 2) and (x=3, width 1) each get one
     * setPixels call.
     */
    private void fillRegion(int startX, int startY) {
        long startTime = AppConfig.debug ? System.currentTimeMillis() : 0;
        // Points that map outside the page are ignored.
        if(startX < 0 || startX >= pageWidth || startY < 0 || startY >= pageHeight) {
            return;
        }
        int touchedColor = 0;
        int index = startY * pageWidth + startX;
        if(index < 0 || index >= pixels.length) {
            return;
        }
        touchedColor = pixels[index];
        int fillColor = state.getPaintColor();

        // The touched and fill colors are handed to the model controller as a pair before
        // painting.
        state.putColorMapping(touchedColor, fillColor);
        // copy the fillColor into our buffer
        for (int i = 0; i < pageWidth; i++ ) {
            rowBuffer[i] = fillColor;
        }
        // go through each row
        for(int y=0; y<pageHeight; y++) {
            // loop through the whole width of the row
            boolean runStarted = false;
            int runStart = 0;
            int runWidth = 0;
            int offset = rowOffsets[y];
            // pixels is never changed here, so a second fill on the same area still matches its
            // original color, not the last fill.
            for(int x=0; x<pageWidth; x++ ) {
                // get the pixel color for this pixel
                int currentColor = pixels[offset+x];
                // if we match, add to the run that we are tracking
                if(currentColor == touchedColor) {
                    if(runStarted) {
                        runWidth++;
                    }
                    else {
                        runStarted = true;
                        runStart = x;
                        runWidth = 1;
                    }
                }
                else if(runStarted) {
                    // close down run and copy...
                    pageBitmap.setPixels(rowBuffer, runStart, pageWidth, runStart, y, runWidth, 1);
                    runStarted = false;
                    runWidth = 0;
                }
            }
            // A run that reaches the end of the row is flushed after the loop.
            if(runStarted) {
                // close down run and copy...
                pageBitmap.setPixels(rowBuffer, runStart, pageWidth, runStart, y, runWidth, 1);
            }

        }

        if(AppConfig.debug) {
            Log.d("EPIC", "FILL " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Starts a path at a page pixel with the current paint color and a width in page pixels.
     * Drawing the start point means a tap without movement still leaves a dot.
     */
    private void startStroke(int x, int y, int size) {
        currentStroke = new PathShape(state.getPaintColor(), size);
        strokePaint.setColor(currentStroke.color);
        strokePaint.setStrokeWidth(currentStroke.strokeWidth);
        currentStroke.path.moveTo(x, y);
        canvas.drawPoint(x,y, strokePaint);
    }

    /**
     * Extends the path and redraws the whole accumulated path each time, so every move repaints
     * earlier segments in the same color and width.
     */
    private void continueStroke(int x, int y) {
        long startTime = AppConfig.debug ? System.currentTimeMillis() : 0;
        if(currentStroke != null) {
            currentStroke.path.lineTo(x, y);
            // strokePaint is shared, so color and width are set again from the stroke each time.
            strokePaint.setColor(currentStroke.color);
            strokePaint.setStrokeWidth(currentStroke.strokeWidth);
            canvas.drawPath(currentStroke.path, strokePaint);
        }
        if(AppConfig.debug) {
            Log.d("EPIC", "DRAW " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    /**
     * Sizes the page from the back image's bounds. It then either adopts the buffer and colors
     * kept in EpicModelController, which relinquish clears, or rebuilds both and stores them
     * there.
     */
    private void loadPage() {
        int backClosed = state.getBackClosedRes();
        int poseClosed = state.getPoseClosedRes();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), backClosed, options);
        pageWidth = options.outWidth;
        pageHeight = options.outHeight;
        // outWidth and outHeight are -1 when the bounds decode fails; retry with the resource
        // whose name has "x" in front.
        if(pageWidth == -1 || pageHeight == -1) {
            String entryName = "x" + this.getResources().getResourceEntryName(backClosed);
            int resId = this.getResources().getIdentifier(entryName, "drawable", "fox.android.coloring.epic");
            BitmapFactory.decodeResource(context.getResources(), resId, options);
            pageWidth = options.outWidth;
            pageHeight = options.outHeight;
        }
        Log.d("EPIC", "pw set to " + pageWidth);
        Log.d("EPIC", "ph set to " + pageHeight);
        pageBitmap = state.getBuffer();
        pixels = state.getColors();

        // Both must be present to reuse them; rowOffsets and rowBuffer are rebuilt below in either
        // case.
        if( pageBitmap != null && pixels != null ) {
            Log.d("EPIC", "*");
            Log.d("EPIC", "* VPAGEVIEW ASSIGN");
            Log.d("EPIC", "*");
            canvas = new Canvas(pageBitmap);
        }
        else {
            Log.d("EPIC", "*");
            Log.d("EPIC", "* VPAGEVIEW REBUILD");
            Log.d("EPIC", "*");
            options.inJustDecodeBounds = false;
            options.inDensity = AppConfig.metrics.densityDpi;
            options.inScaled = false;
            options.inDither = false;
            Bitmap pageLayerBitmap = BitmapFactory.decodeResource(context.getResources(), backClosed, options);
            if(pageLayerBitmap == null) {
                String entryName = "x" + this.getResources().getResourceEntryName(backClosed);
                int resId = this.getResources().getIdentifier(entryName, "drawable", "fox.android.coloring.epic");
                pageLayerBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
                pageWidth = pageLayerBitmap.getWidth();
                pageHeight = pageLayerBitmap.getHeight();
            }
            // Same size handling as in the outline view: a Canvas needs a mutable bitmap, so a
            // same-size result is copied.
            pageBitmap = Bitmap.createScaledBitmap(pageLayerBitmap, pageWidth, pageHeight, false);
            if(pageBitmap == pageLayerBitmap) {
                pageBitmap = pageLayerBitmap.copy(pageLayerBitmap.getConfig(), true);
            }
            pageLayerBitmap.recycle();
            Bitmap poseHatchingBitmap = BitmapFactory.decodeResource(context.getResources(), poseClosed, options);
            if(poseHatchingBitmap == null) {
                String entryName = "x" + this.getResources().getResourceEntryName(poseClosed);
                int resId = this.getResources().getIdentifier(entryName, "drawable", "fox.android.coloring.epic");
                poseHatchingBitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
            }
            canvas = new Canvas(pageBitmap);
            canvas.drawBitmap(poseHatchingBitmap, 0.0f, 0.0f, new Paint());
            poseHatchingBitmap.recycle();
            // The snapshot is taken after the pose is drawn but before the white fill. The page
            // then shows white, while pixels keeps each region's original color for fillRegion.
            pixels = new int[pageWidth * pageHeight];
            pageBitmap.getPixels(pixels, 0, pageWidth, 0, 0, pageWidth, pageHeight);
            canvas.drawColor(Color.WHITE);
            // Storing both lets the next loadPage, run on every size change, keep the painted page
            // instead of rebuilding it.
            state.setBuffer(pageBitmap);
            state.setColors(pixels);
        }

        rowOffsets = new int[pageHeight];
        for(int i=0; i<pageHeight; i++) {
            rowOffsets[i] = i * pageWidth;
        }
        rowBuffer = new int[pageWidth];
    }

    /**
     * Builds the same quarter-zoom matrix as the outline view, so the two layers line up, plus its
     * inverse for touches. Example of a page cut at its sides: translation (−100,0), page 1,
     * fitted scale 0.5. The scale becomes 1.0 and the x translation becomes −100 + (−100) = −200,
     * so the cut doubles with the zoom.
     */
    private void updateMatrices() {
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
        matrix.reset();
        matrix.postScale(scale.scaleX * pageCount, scale.scaleY * pageCount);

        matrix.postTranslate(translate.translateX + Math.min(translate.translateX, 0) * (pageCount - 1) - x,
                translate.translateY + Math.min(translate.translateY, 0) * (pageCount - 1) - y);
        // invert leaves inverseMatrix unchanged if matrix is singular, for instance with a zero
        // fitted scale.
        matrix.invert(inverseMatrix);
    }

    public final void refresh() {
        updateMatrices();
        invalidate();
    }

    /**
     * Paints the page white; pixels is untouched, so later fills still match the original regions.
     */
    final void clearPage() {
        canvas.drawColor(Color.WHITE);
        invalidate();
    }

    /**
     * Drops the page size, the arrays and the bitmap reference without recycling the bitmap. The
     * controller's stored reference, unless cleared, still points to that bitmap.
     */
    final void close() {
        pageWidth = 0;
        pageHeight = 0;
        rowOffsets = new int[0];
        rowBuffer = new int[0];
        pageBitmap = null;
        pixels = new int[0];
        Log.d("EPIC", "VPageView.close");
    }

    @Override
    public Bitmap getBitmap() {
        return pageBitmap;
    }

    public Situator getSituator() {
        return situator;
    }

    Viewport getVisibleArea() {
        return situator.viewport;
    }

    @Override
    protected void onDraw(Canvas targetCanvas) {
        long startTime;
        startTime = AppConfig.debug ? System.currentTimeMillis() : 0;
        if(pageBitmap != null) {
            ScaleInfo scale;
            Translation translate;
            scale = situator.scale;
            translate = situator.translation;
            // Clipped to the fitted page rectangle in view coordinates, so a zoomed quarter stays
            // within the page area.
            targetCanvas.clipRect(translate.translateX, translate.translateY, translate.translateX + scale.scaledWidth, translate.translateY + scale.scaledHeight);
            targetCanvas.drawBitmap(pageBitmap, matrix, bitmapPaint);
        }
        if(AppConfig.debug) {
            Log.d("EPIC", "RENDER " + (System.currentTimeMillis() - startTime) + "ms");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d("EPIC", "VPageView.onSizeChanged " + w + "x" + h);
        Log.d("EPIC", "VPageView.open");
        float width;
        float height;
        bitmapPaint.setDither(false);
        strokePaint.setDither(false);
        // Round caps turn startStroke's single drawPoint into a round dot and smooth the joins
        // along the path.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        loadPage();
        width = (float) w;
        height = (float) h;
        int menuHeight = 0;
        switch (this.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), R.drawable.choose_image_botttombar, options);
                menuHeight = options.outHeight;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
        }
        // The situator has to be calculated before updateMatrices reads its scale and translation.
        situator.calculate(width, height, pageWidth, pageHeight);
        ((APaintActivity) context).restoreZoomDialog();
        updateMatrices();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        int maskedAction;
        boolean handled;
        int xi;
        int yi;
        handled = false;

        BaseActivity.alwaysAllow();

        // Bounds use the unzoomed fitted rectangle in view coordinates, matching onDraw's clip.
        if (motionEvent.getX() < situator.translation.translateX ||
                motionEvent.getX() > situator.translation.translateX + situator.scale.scaledWidth) {
            if (AppConfig.debug) {
                Log.d("EPIC", "TOUCH OUT OF BOUNDS");
            }
            return false;
        }
        if (motionEvent.getY() < situator.translation.translateY ||
                motionEvent.getY() > situator.translation.translateY + situator.scale.scaledHeight) {
            if (AppConfig.debug) {
                Log.d("EPIC", "TOUCH OUT OF BOUNDS");
            }
            return false;
        }
        touchPoint[0] = motionEvent.getX();
        touchPoint[1] = motionEvent.getY();
        // The inverse matrix turns view coordinates into page pixels, truncated to ints. For
        // example, at scale 0.5 and translation (40,0), the touch (140,50) maps to (200,100).
        inverseMatrix.mapPoints(touchPoint);
        xi = (int) touchPoint[0];
        yi = (int) touchPoint[1];
        maskedAction = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                Log.d("EPIC", "DOWN " + motionEvent.getX() + "," + motionEvent.getY() + " -> " + xi + "," + yi);
                // Brush size 0 fills on touch down only. Sizes 1 and 2 start strokes 20 and 11
                // page pixels wide, since the stroke is drawn into the page bitmap.
                switch (state.getBrushSize()) {
                    case 0: {
                        fillRegion(xi, yi);
                        handled = true;
                        break;
                    }
                    case 1: {
                        startStroke(xi, yi, 20);
                        handled = true;
                        break;
                    }
                    case 2: {
                        startStroke(xi, yi, 11);
                        handled = true;
                        break;
                    }
                }
                break;
            // Moves and lifts only extend strokes; with brush size 0 they are not handled.
            case MotionEvent.ACTION_MOVE:
                switch (state.getBrushSize()) {
                    case 1:
                    case 2: {
                        continueStroke(xi, yi);
                        handled = true;
                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                switch (state.getBrushSize()) {
                    case 1:
                    case 2: {
                        continueStroke(xi, yi);
                        handled = true;
                    }
                }
        }
        // One invalidate per handled event redraws the updated bitmap.
        if (handled) {
            invalidate();
        }
        return handled;
    }
}
