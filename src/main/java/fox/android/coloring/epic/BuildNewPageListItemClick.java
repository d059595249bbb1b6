package fox.android.coloring.epic;

import android.view.View;

/**
 * Another onStartNew listener; the clicked view is never read.
 */
final class BuildNewPageListItemClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildNewPageListItemClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.onStartNew();
	}

}
