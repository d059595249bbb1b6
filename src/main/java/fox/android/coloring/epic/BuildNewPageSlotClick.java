package fox.android.coloring.epic;

import android.view.View;

/**
 * Clicking the plus slot also calls onStartNew, the same as the add button's listener.
 */
final class BuildNewPageSlotClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;

	BuildNewPageSlotClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.onStartNew();
	}

}
