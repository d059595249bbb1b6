package fox.android.coloring.epic;

import android.view.View;

/**
 * Same action as BuildPage3Click: the fixed slot index 3 goes to chooseSlot.
 */
final class BuildPage3ViewClick implements View.OnClickListener {
	
	final AStorybookBuildActivity activity;
	
	BuildPage3ViewClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(3);
	}

}
