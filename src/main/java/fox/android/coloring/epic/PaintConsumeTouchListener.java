/*
 * Touch listener that consumes every event by returning true, so neither the view's own touch
 * handling nor its parents act on the touches.
 */
package fox.android.coloring.epic;

import android.view.MotionEvent;
import android.view.View;

final class PaintConsumeTouchListener implements View.OnTouchListener {
	final APaintActivity activity;

	PaintConsumeTouchListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		// Consume touches
		return true;
	}

}
