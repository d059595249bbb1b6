package fox.android.coloring.epic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

/**
 * The paint screen's layer: big and small brush strokes (width 20 and 11) in the model's colour.
 * Bucket touches, and a touch while the tool panel or colour bar is open, go on to the page view
 * beneath, which fills or closes the panel.
 */
final class BrushLayer extends ColoringView {

    private final Paint strokePaint = new Paint();
    private final Path path = new Path();
    private boolean stroking;

    BrushLayer(Context context) {
        super(context);
        strokePaint.setDither(false);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * At zoom (page index 1 to 4) the layer is drawn at twice its size; pages 2 and 4 show its
     * right half, 3 and 4 its lower half, as the page view shows the same quarter.
     */
    private float quarterOffset(boolean horizontal) {
        int page = EpicModelController.getInstance().getPageIndex();
        if (getBitmap() == null) {
            return 0;
        }
        if (horizontal) {
            return page == 2 || page == 4 ? getBitmap().getWidth() : 0;
        }
        return page == 3 || page == 4 ? getBitmap().getHeight() : 0;
    }

    @Override
    protected void onDraw(Canvas targetCanvas) {
        targetCanvas.translate(-quarterOffset(true), -quarterOffset(false));
        super.onDraw(targetCanvas);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        EpicModelController model = EpicModelController.getInstance();
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        int width = model.getBrushSize() == 1 ? 20 : model.getBrushSize() == 2 ? 11 : 0;
        APaintActivity activity = (APaintActivity) getContext();
        boolean panelOpen = activity.toolButton.isSelected() || activity.paletteButton.isSelected();
        if (width == 0 || canvas == null || (action == MotionEvent.ACTION_DOWN && panelOpen)) {
            return false;
        }
        // Screen point to layer pixel: undo the quarter offset, then the zoom.
        float zoom = model.getPageIndex() > 0 ? 2f : 1f;
        float x = (event.getX() + quarterOffset(true)) / zoom;
        float y = (event.getY() + quarterOffset(false)) / zoom;
        strokePaint.setStrokeWidth(width);
        strokePaint.setColor(model.getBackgroundColor());
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A tap without a move still leaves a dot.
                path.reset();
                path.moveTo(x, y);
                canvas.drawPoint(x, y, strokePaint);
                stroking = true;
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (!stroking) {
                    return false;
                }
                path.lineTo(x, y);
                canvas.drawPath(path, strokePaint);
                stroking = action == MotionEvent.ACTION_MOVE;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
