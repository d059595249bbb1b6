/*
 * Click listener that shows the privacy page by calling openPrivacy on the share activity it
 * holds.
 */
package fox.android.coloring.epic;

import android.view.View;

final class SharePrivacyClickListener implements View.OnClickListener {
	final AShareActivity activity;

	SharePrivacyClickListener(final AShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.openPrivacy();
	}

}
