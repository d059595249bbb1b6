/*
 * Any click on the bound view calls showNext on the owning choose screen; the view is not read.
 */
package fox.android.coloring.epic;

import android.view.View;

final class ChooseArrowRightClickListener implements View.OnClickListener {
	
	final ChooseActivityBase owner;
	
	ChooseArrowRightClickListener(ChooseActivityBase owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.showNext();
	}

}
