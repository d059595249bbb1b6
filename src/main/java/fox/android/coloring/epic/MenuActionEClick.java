package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view sends the menu to goHome.
 */
final class MenuActionEClick implements View.OnClickListener {

	final ChooseActivityBase menu;
	
	MenuActionEClick(final ChooseActivityBase menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(final View view) {
		this.menu.goHome();
	}

}
