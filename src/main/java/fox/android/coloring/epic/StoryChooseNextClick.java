package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls goNext on the choose activity.
 */
final class StoryChooseNextClick implements View.OnClickListener {

	final AStorybookChooseActivity activity;
	
	StoryChooseNextClick(final AStorybookChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goNext();
	}

}
