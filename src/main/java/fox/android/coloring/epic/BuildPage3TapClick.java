package fox.android.coloring.epic;

import android.view.View;

/**
 * Another listener for slot 3; the clicked view is never read.
 */
final class BuildPage3TapClick implements View.OnClickListener {
	
	final AStorybookBuildActivity activity;
	
	BuildPage3TapClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(3);
	}

}
