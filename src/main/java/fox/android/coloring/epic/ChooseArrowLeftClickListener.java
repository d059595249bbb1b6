/*
 * Any click on the bound view calls showPrevious on the owning choose screen; the view is not
 * read.
 */
package fox.android.coloring.epic;

import android.view.View;

final class ChooseArrowLeftClickListener implements View.OnClickListener {

	final ChooseActivityBase owner;

	ChooseArrowLeftClickListener(ChooseActivityBase owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		this.owner.showPrevious();
	}

}
