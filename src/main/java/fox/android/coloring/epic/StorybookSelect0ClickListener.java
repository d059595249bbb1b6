/*
 * Click listener that picks storybook slot 0 by calling chooseSlot(0) on the build activity it
 * holds.
 */
package fox.android.coloring.epic;

import android.view.View;

final class StorybookSelect0ClickListener implements View.OnClickListener {

	final AStorybookBuildActivity activity;

	StorybookSelect0ClickListener(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.chooseSlot(0);
	}

}
