package fox.android.coloring.epic;

import android.view.View;

/**
 * Hands the clicked view to the activity's dismissTouchAndShowDialog.
 */
final class PaintSaveClickListener implements View.OnClickListener {

	final APaintActivity activity;

	PaintSaveClickListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.dismissTouchAndShowDialog(v);
	}
}
