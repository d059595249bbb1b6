package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls openTitle on the build activity.
 */
final class BuildOpenTitleClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildOpenTitleClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.openTitle();
	}

}
