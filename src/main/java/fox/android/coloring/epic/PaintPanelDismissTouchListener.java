/*
 * One-shot touch listener that closes the color bar: it deselects the palette button, hides the
 * bar and detaches itself from the view.
 */
package fox.android.coloring.epic;

import android.view.MotionEvent;
import android.view.View;

final class PaintPanelDismissTouchListener implements View.OnTouchListener {

	final APaintActivity activity;

	PaintPanelDismissTouchListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		activity.paletteButton.setSelected(false);
		activity.hideColorbar();
		v.setOnTouchListener(null);
		// Returning false lets this same touch carry on to the view's normal handling.
		return false;
	}

}
