package fox.android.coloring.epic;

import android.view.View;

/**
 * Another listener for slot 0; the clicked view is never read.
 */
final class BuildPage0TapClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildPage0TapClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(0);
	}

}
