package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click asks the build activity to show its confirm dialog.
 */
final class BuildHomeClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildHomeClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.showConfirmDialog();
	}

}
