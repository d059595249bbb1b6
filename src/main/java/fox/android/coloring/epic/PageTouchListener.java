package fox.android.coloring.epic;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands every touch on the open book to the reader's gesture detector, which turns pages on swipes.
 */
final class PageTouchListener implements View.OnTouchListener {

	final AStorybookViewActivity activity;

	PageTouchListener(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}

}
