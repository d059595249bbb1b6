package fox.android.coloring.epic;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * The paint screen's one layer, which save, zoom and shake walk through. It passes every touch on
 * to the page view beneath, which fills, draws the brush strokes or closes an open panel.
 */
final class BrushLayer extends ColoringView {

    BrushLayer(Context context) {
        super(context);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
