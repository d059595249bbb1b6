package fox.android.coloring.epic;

import android.view.View;

/**
 * Same action as BuildNewPageClick: any click calls onStartNew on the activity.
 */
final class BuildNewPageViewClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildNewPageViewClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.onStartNew();
	}

}
