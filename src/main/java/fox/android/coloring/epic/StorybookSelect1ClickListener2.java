package fox.android.coloring.epic;

import android.view.View;

/**
 * Clicking the bound view also chooses slot 1 on the activity.
 */
final class StorybookSelect1ClickListener2 implements View.OnClickListener {

	final AStorybookBuildActivity activity;

	StorybookSelect1ClickListener2(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.chooseSlot(1);
	}

}
