package fox.android.coloring.epic;

import android.view.View;

/**
 * Clicking the reader's back button returns to the library.
 */
final class BackClickListener implements View.OnClickListener {

	final AStorybookViewActivity activity;

	BackClickListener(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.openLibrary();
	}

}
