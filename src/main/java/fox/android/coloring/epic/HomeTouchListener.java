/*
 * Touch listener that reports every touch to the home activity's onScreenTouched. It returns
 * false, so the view still handles the event as usual.
 */
package fox.android.coloring.epic;

import android.view.MotionEvent;
import android.view.View;

final class HomeTouchListener implements View.OnTouchListener {

	final AHomeActivity activity;

	HomeTouchListener(final AHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		activity.onScreenTouched();
		return false;
	}

}
