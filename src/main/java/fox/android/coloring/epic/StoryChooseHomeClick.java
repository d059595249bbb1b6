package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls goHome on the choose activity.
 */
final class StoryChooseHomeClick implements View.OnClickListener {

	final AStorybookChooseActivity activity;
	
	StoryChooseHomeClick(final AStorybookChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goHome();
	}

}
