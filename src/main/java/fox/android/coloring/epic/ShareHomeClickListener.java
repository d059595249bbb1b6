/*
 * Click listener that returns to the home screen by calling openHome on the share activity it
 * holds.
 */
package fox.android.coloring.epic;

import android.view.View;

final class ShareHomeClickListener implements View.OnClickListener {

	final AShareActivity activity;

	ShareHomeClickListener(final AShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.openHome();
	}

}
