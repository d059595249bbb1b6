package fox.android.coloring.epic;

import android.view.View;

/**
 * Same action as BuildPage0Click: the fixed slot index 0 goes to chooseSlot.
 */
final class BuildPage0ViewClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildPage0ViewClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(0);
	}

}
