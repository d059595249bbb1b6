/*
 * Click listener that starts sharing by calling share on the share activity it holds.
 */
package fox.android.coloring.epic;

import android.view.View;

final class ShareSendClickListener implements View.OnClickListener {

	final AShareActivity activity;

	ShareSendClickListener(final AShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.share();
	}

}
