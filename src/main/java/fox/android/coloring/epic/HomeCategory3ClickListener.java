/*
 * Click listener that opens home category 3 by calling openCategory(3) on the activity it holds.
 */
package fox.android.coloring.epic;

import android.view.View;

final class HomeCategory3ClickListener implements View.OnClickListener {

	final AHomeActivity activity;

	HomeCategory3ClickListener(final AHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.openCategory(3);
	}
}
