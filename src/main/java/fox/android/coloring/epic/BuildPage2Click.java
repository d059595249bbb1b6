package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view passes the fixed slot index 2 to chooseSlot.
 */
final class BuildPage2Click implements View.OnClickListener {
	
	final AStorybookBuildActivity activity;
	
	BuildPage2Click(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(2);
	}

}
