/*
 * Click listener that opens home category 1 by calling openCategory(1) on the activity it holds.
 */
package fox.android.coloring.epic;

import android.view.View;

final class HomeCategory1ClickListener implements View.OnClickListener {

	final AHomeActivity activity;

	HomeCategory1ClickListener(final AHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.openCategory(1);
	}
}
