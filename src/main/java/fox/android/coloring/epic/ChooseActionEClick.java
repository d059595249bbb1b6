package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls goNext on the choose activity.
 */
final class ChooseActionEClick implements View.OnClickListener {

	final AStorybookChooseActivity activity;
	
	ChooseActionEClick(final AStorybookChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goNext();
	}

}
