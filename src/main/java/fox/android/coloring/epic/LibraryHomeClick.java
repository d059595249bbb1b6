package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls goHome on the library activity.
 */
final class LibraryHomeClick implements View.OnClickListener {

	final AStorybookLibraryActivity activity;
	
	LibraryHomeClick(final AStorybookLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goHome();
	}

}
