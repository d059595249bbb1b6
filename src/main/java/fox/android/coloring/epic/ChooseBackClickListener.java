package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view sends the menu to goBack.
 */
final class ChooseBackClickListener implements View.OnClickListener {

	final ChooseActivityBase menu;
	
	ChooseBackClickListener(final ChooseActivityBase menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(final View view) {
		this.menu.goBack();
	}

}
