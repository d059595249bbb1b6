package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click passes the fixed slot index 0 to chooseSlot.
 */
final class BuildPage0Click implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildPage0Click(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(0);
	}

}
