/*
 * Click listener that shows the terms page by calling openTerms on the share activity it holds.
 */
package fox.android.coloring.epic;

import android.view.View;

final class ShareTermsClickListener implements View.OnClickListener {

	final AShareActivity activity;

	ShareTermsClickListener(final AShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.openTerms();
	}

}
