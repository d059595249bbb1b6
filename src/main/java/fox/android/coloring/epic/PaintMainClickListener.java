package fox.android.coloring.epic;

import android.view.View;

/**
 * Passes every click straight to the activity's saveAndShowDialog with the clicked view.
 */
final class PaintMainClickListener implements View.OnClickListener {

	final APaintActivity activity;

	PaintMainClickListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.saveAndShowDialog(view);
	}

}
