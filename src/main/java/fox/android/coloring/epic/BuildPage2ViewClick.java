package fox.android.coloring.epic;

import android.view.View;

/**
 * Same action as BuildPage2Click: the fixed slot index 2 goes to chooseSlot.
 */
final class BuildPage2ViewClick implements View.OnClickListener {
	
	final AStorybookBuildActivity activity;
	
	BuildPage2ViewClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(2);
	}

}
