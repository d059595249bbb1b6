/*
 * Click listener that picks storybook slot 1 by calling chooseSlot(1) on the build activity it
 * holds.
 */
package fox.android.coloring.epic;

import android.view.View;

final class StorybookSelect1ClickListener implements View.OnClickListener {

	final AStorybookBuildActivity activity;

	StorybookSelect1ClickListener(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.chooseSlot(1);
	}

}
