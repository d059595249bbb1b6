/*
 * Click listener that calls the option activity's onPrimaryClick for any click, without regard to
 * the clicked view.
 */
package fox.android.coloring.epic;

import android.view.View;

final class OptionPrimaryClickListener implements View.OnClickListener {

	final AGalleryOptionActivity activity;
	
	OptionPrimaryClickListener(AGalleryOptionActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public final void onClick(View v) {
        activity.onPrimaryClick();
    }
}
