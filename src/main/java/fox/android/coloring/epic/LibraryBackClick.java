package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls goBack on the library activity.
 */
final class LibraryBackClick implements View.OnClickListener {

	final AStorybookLibraryActivity activity;
	
	LibraryBackClick(final AStorybookLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goBack();
	}

}
