package fox.android.coloring.epic;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fast upward fling into a page flick.
 */
final class FlickFlingListener extends GestureDetector.SimpleOnGestureListener {

	final AStorybookFlickActivity activity;
	
	FlickFlingListener(final AStorybookFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onDown(final MotionEvent event) {
		// Claiming the down event lets the detector track the gesture, so onFling can fire.
		return true;
	}
	
	@Override
	public boolean onFling(
			final MotionEvent e1,
			final MotionEvent e2,
			final float velocityX,
			final float velocityY) {
		boolean handled = false;
		// Only a fast upward fling triggers the flick.
		if (velocityY < -1500) {
			this.activity.flickPage();
			handled = true;
		}
		return handled;
	}
	
}
