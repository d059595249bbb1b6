package fox.android.coloring.epic;

import android.view.View;

/**
 * Same action as BuildPage4Click: the fixed slot index 4 goes to chooseSlot.
 */
final class BuildPage4ViewClick implements View.OnClickListener {
	
	final AStorybookBuildActivity activity;
	
	BuildPage4ViewClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(4);
	}

}
