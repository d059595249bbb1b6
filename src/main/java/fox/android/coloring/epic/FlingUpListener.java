/*
 * Gesture listener that turns a fast upward fling into a call to the activity's flickUp; onDown
 * returns true so the detector keeps following the gesture.
 */
package fox.android.coloring.epic;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingUpListener extends GestureDetector.SimpleOnGestureListener {
    
	final AFlickActivity activity;
	
	FlingUpListener(AFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final boolean onDown(MotionEvent e) {
	    return true;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

	    // An upward fling has a negative velocityY: -1600 px/s calls flickUp, while -1200 px/s or
	    // any downward fling returns false.
	    if (velocityY < -1500F) {
	        activity.flickUp();
	        return true;
	    }
	    return false;
	}
}
