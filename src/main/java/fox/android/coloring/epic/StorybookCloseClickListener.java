package fox.android.coloring.epic;

import android.view.View;

/**
 * Clicking close also calls onStartNew, the same as the home listener.
 */
final class StorybookCloseClickListener implements View.OnClickListener {

	final AStorybookBuildActivity activity;

	StorybookCloseClickListener(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.onStartNew();
	}

}
