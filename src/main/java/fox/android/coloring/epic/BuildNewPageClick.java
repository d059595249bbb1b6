package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click starts a new build through the activity's onStartNew.
 */
final class BuildNewPageClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildNewPageClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.onStartNew();
	}

}
