package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls goBack on the choose activity.
 */
final class StoryChooseBackClick implements View.OnClickListener {

	final AStorybookChooseActivity activity;
	
	StoryChooseBackClick(final AStorybookChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goBack();
	}

}
