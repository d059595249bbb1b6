package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls openPreview on the build activity.
 */
final class BuildOpenPreviewClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildOpenPreviewClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.openPreview();
	}

}
