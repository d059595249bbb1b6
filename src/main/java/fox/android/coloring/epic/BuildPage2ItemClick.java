package fox.android.coloring.epic;

import android.view.View;

/**
 * Another listener for slot 2; the view it is bound to is ignored.
 */
final class BuildPage2ItemClick implements View.OnClickListener {
	
	final AStorybookBuildActivity activity;
	
	BuildPage2ItemClick(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.chooseSlot(2);
	}

}
