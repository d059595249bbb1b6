/*
 * Touch listener that hands every touch event to the given gesture detector. The detector's return
 * value is reported as whether the touch was consumed.
 */
package fox.android.coloring.epic;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class FlickPictureTouchListener implements View.OnTouchListener {

	final AFlickActivity activity;
	private final GestureDetector gd;
	
	FlickPictureTouchListener(AFlickActivity activity, GestureDetector gd) {
		this.activity = activity;
		this.gd = gd;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        return gd.onTouchEvent(event);
    }
}
