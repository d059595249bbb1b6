package fox.android.coloring.epic;

import android.view.View;

/**
 * Same action as BuildPage1Click: the fixed slot index 1 goes to chooseSlot.
 */
final class BuildPage1ViewClick implements View.OnClickListener {
	
	final AStorybookBuildActivity activity;
	
	BuildPage1ViewClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(1);
	}

}
