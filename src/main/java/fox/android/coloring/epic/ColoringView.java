package fox.android.coloring.epic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.View;

/**
 * Draws a base bitmap with an overlay on top, both scaled by the same matrix.
 */
public abstract class ColoringView extends View implements View.OnTouchListener, BitmapSource {

    private Bitmap bitmap, overlayBitmap;
    private Canvas canvas;
    private Paint paint;
    private Matrix matrix;
    private int width, height;

    /**
     * The layer takes its own touches; a subclass's onTouch returns false to pass one on to the
     * views beneath.
     */
    ColoringView(Context context) {
        super(context);
        paint = new Paint();
        paint.setDither(false);
        matrix = new Matrix();
        setOnTouchListener(this);
    }

    /**
     * The bitmap is made once, at the first (unzoomed) size; the doubled size of updateScale keeps
     * it, so width and height stay the unzoomed size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap == null && w > 0 && h > 0) {
            width = w;
            height = h;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
        }
    }

    /**
     * Pages after index 0 are shown at 2x. The layout size and the draw matrix are both scaled so
     * touch area and drawing match.
     */
    public final void updateScale() {
        int zoom = EpicModelController.getInstance().getPageIndex() > 0 ? 2 : 1;

        this.getLayoutParams().width = width * zoom;
        this.getLayoutParams().height = height * zoom;
        // reset() before postScale keeps the zoom from compounding on repeated calls.
        matrix.reset();
        matrix.postScale(zoom, zoom);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: the base bitmap goes first, so the overlay is always drawn above it.
        if (bitmap != null)
            canvas.drawBitmap(bitmap, matrix, paint);
        if (overlayBitmap != null)
            canvas.drawBitmap(overlayBitmap, matrix, paint);
    }

    protected final void clearCanvas() {
        // CLEAR mode wipes pixels to fully transparent instead of blending a transparent color,
        // which would leave them unchanged.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
    }

    @Override
    public Bitmap getBitmap() {
        return bitmap;
    }
}
