package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls goHome on the choose activity.
 */
final class ChooseActionFClick implements View.OnClickListener {

	final AStorybookChooseActivity activity;
	
	ChooseActionFClick(final AStorybookChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goHome();
	}

}
