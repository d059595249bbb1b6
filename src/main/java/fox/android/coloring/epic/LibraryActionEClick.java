package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls goHome on the library activity.
 */
final class LibraryActionEClick implements View.OnClickListener {

	final AStorybookLibraryActivity activity;
	
	LibraryActionEClick(final AStorybookLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goHome();
	}

}
