/*
 * Click listener that passes every click to the activity's handleClick, whichever view was
 * clicked.
 */
package fox.android.coloring.epic;

import android.view.View;

final class FlickClickListener implements View.OnClickListener {

	final AFlickActivity activity;
	
	FlickClickListener(AFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.handleClick();
	}
}
