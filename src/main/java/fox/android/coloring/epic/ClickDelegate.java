package fox.android.coloring.epic;

import android.view.View;

final class ClickDelegate implements View.OnClickListener {
	
	final ChooseActivityBase owner;
	
	ClickDelegate(ChooseActivityBase owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.showNext();
	}

}
