package fox.android.coloring.epic;

import android.view.View;

/**
 * Clicking the bound view also chooses slot 0 on the activity.
 */
final class StorybookSelect0ClickListener2 implements View.OnClickListener {

	final AStorybookBuildActivity activity;

	StorybookSelect0ClickListener2(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.chooseSlot(0);
	}

}
