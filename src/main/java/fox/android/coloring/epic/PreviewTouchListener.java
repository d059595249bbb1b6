package fox.android.coloring.epic;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes every touch on the preview view to the gesture detector.
 */
final class PreviewTouchListener implements View.OnTouchListener {

	final AStorybookPreviewActivity activity;
	private final GestureDetector detector;
	
	PreviewTouchListener(final AStorybookPreviewActivity activity, final GestureDetector detector) {
		this.activity = activity;
		this.detector = detector;
	}
	
	@Override
	public boolean onTouch(final View view, final MotionEvent event) {
		// The detector's result decides whether this view keeps getting the gesture's events.
		return this.detector.onTouchEvent(event);
	}

}
