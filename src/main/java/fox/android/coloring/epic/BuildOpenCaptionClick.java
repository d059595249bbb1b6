package fox.android.coloring.epic;

import android.view.View;

final class BuildOpenCaptionClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildOpenCaptionClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		// The view tag must be a String holding a decimal page index. Any other tag throws.
		EpicModelController.getInstance().selectPage(Integer.parseInt((String) view.getTag()));
		// The page is selected before leaving, so the caption screen edits it.
		this.activity.relinquish(AStorybookCaptionActivity.class);
	}

}
