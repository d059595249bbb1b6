package fox.android.coloring.epic;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns pages on sideways swipes: right to left turns forward, left to right turns back. Forward
 * stops at the ending page and back at the title page (page -1).
 */
final class PageGestureListener extends GestureDetector.SimpleOnGestureListener {

	final AStorybookViewActivity activity;

	PageGestureListener(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(final MotionEvent event) {
		// Claiming the down event lets the detector follow the gesture through to onFling.
		return true;
	}

	@Override
	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		// Mostly vertical or slow movements are not swipes.
		if (Math.abs(velocityX) < 200 || Math.abs(velocityX) < Math.abs(velocityY)) {
			return false;
		}
		if (velocityX < 0) {
			// Only a story page has a page after it; the ending page has none.
			if (EpicModelController.getInstance().getPage(activity.page) == null) {
				return false;
			}
			activity.turnPage(true);
		} else {
			if (activity.page < 0) {
				return false;
			}
			activity.turnPage(false);
		}
		return true;
	}

}
