package fox.android.coloring.epic;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes every touch on the view to the gesture detector.
 */
final class FlickTouchListener implements View.OnTouchListener {

	final AStorybookFlickActivity activity;
	private final GestureDetector detector;
	
	FlickTouchListener(final AStorybookFlickActivity activity, final GestureDetector detector) {
		this.activity = activity;
		this.detector = detector;
	}
	
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		// The detector's result decides whether this view keeps getting the rest of the gesture.
		return this.detector.onTouchEvent(event);
	}

}
