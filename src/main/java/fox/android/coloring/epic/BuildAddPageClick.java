/*
 * Click listener that starts a new storybook page by calling onStartNew on the build activity it
 * holds.
 */
package fox.android.coloring.epic;

import android.view.View;

final class BuildAddPageClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;

	BuildAddPageClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.onStartNew();
	}

}
