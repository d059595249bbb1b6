package fox.android.coloring.epic;

import android.view.View;

/**
 * Same action as BuildActionDClick: any click calls onStartNew on the activity.
 */
final class BuildActionDViewClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildActionDViewClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.onStartNew();
	}

}
