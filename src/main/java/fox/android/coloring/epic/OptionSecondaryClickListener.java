/*
 * Click listener that calls the option activity's onSecondaryClick for any click, without regard
 * to the clicked view.
 */
package fox.android.coloring.epic;

import android.view.View;

final class OptionSecondaryClickListener implements View.OnClickListener {

	final AGalleryOptionActivity activity;
	
	OptionSecondaryClickListener(AGalleryOptionActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View v) {
        activity.onSecondaryClick();
    }
}
