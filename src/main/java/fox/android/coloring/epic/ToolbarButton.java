/*
 * A ToolButton whose background follows the model's brush size.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.util.AttributeSet;

public class ToolbarButton extends ToolButton {

	public ToolbarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void refreshBackground() {
		// Sizes 2, 1 and 0 pick the small brush, big brush and bucket backgrounds; any other size
		// leaves the background unchanged.
		switch (EpicModelController.getInstance().getBrushSize()) {
		case 2:
			setBackgroundResource(R.drawable.paint_toolbutton_brushsmall);
			break;
		case 1:
			setBackgroundResource(R.drawable.paint_toolbutton_brushbig);
			break;
		case 0:
			setBackgroundResource(R.drawable.paint_toolbutton_bucket);
			break;
		}
	}
}
