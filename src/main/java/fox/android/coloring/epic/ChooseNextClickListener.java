package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view sends the menu to goNext.
 */
final class ChooseNextClickListener implements View.OnClickListener {
	
	final ChooseActivityBase menu;
	
	ChooseNextClickListener(final ChooseActivityBase menu) {
		this.menu = menu;
	}
	
	@Override
	public void onClick(final View view) {
		this.menu.goNext();
	}

}
