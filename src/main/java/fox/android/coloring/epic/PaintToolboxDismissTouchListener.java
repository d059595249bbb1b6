/*
 * One-shot touch listener that closes the tool panel: it deselects the tool button, hides the
 * panel and detaches itself from the view.
 */
package fox.android.coloring.epic;

import android.view.MotionEvent;
import android.view.View;

final class PaintToolboxDismissTouchListener implements View.OnTouchListener {

	final APaintActivity activity;

	PaintToolboxDismissTouchListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		activity.toolButton.setSelected(false);
		activity.hideToolPanel();
		v.setOnTouchListener(null);
		// Returning false lets this same touch carry on to the view's normal handling.
		return false;
	}

}
