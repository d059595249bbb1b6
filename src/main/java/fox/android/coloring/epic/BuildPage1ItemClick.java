package fox.android.coloring.epic;

import android.view.View;

/**
 * Another listener for slot 1; the clicked view is never read.
 */
final class BuildPage1ItemClick implements View.OnClickListener {
	
	final AStorybookBuildActivity activity;
	
	BuildPage1ItemClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(1);
	}

}
