/*
 * Click listener that passes any click to the gallery activity's handleClick, whichever view was
 * tapped.
 */
package fox.android.coloring.epic;

import android.view.View;

final class GalleryOpenClickListener implements View.OnClickListener {

	final AGalleryActivity activity;
	
	GalleryOpenClickListener(AGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
        activity.handleClick();
    }
}
