package fox.android.coloring.epic;

import android.view.View;

/**
 * Another listener for slot 0; the clicked view is never read.
 */
final class BuildPage0ItemClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildPage0ItemClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(0);
	}

}
