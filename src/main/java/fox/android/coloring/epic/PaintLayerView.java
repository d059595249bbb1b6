package fox.android.coloring.epic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The paint layout's layer view (R.id.layermanager): lies over the page and outline and holds the
 * one layer, which passes touches on to the page view.
 */
public class PaintLayerView extends FrameLayout implements LayerProvider {

    private final List<ColoringView> layers = new ArrayList<ColoringView>();

    public PaintLayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BrushLayer layer = new BrushLayer(context);
        layers.add(layer);
        addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public List getLayers() {
        return layers;
    }
}
