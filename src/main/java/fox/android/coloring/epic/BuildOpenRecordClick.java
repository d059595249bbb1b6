package fox.android.coloring.epic;

import android.view.View;

final class BuildOpenRecordClick implements View.OnClickListener {

	final AStorybookBuildActivity activity;
	
	BuildOpenRecordClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		// The view tag must be a String holding a decimal page index. Any other tag throws.
		EpicModelController.getInstance().selectPage(Integer.parseInt((String) view.getTag()));
		// The page is selected before leaving, so the record screen opens on it.
		this.activity.relinquish(AStorybookRecordActivity.class);
	}

}
