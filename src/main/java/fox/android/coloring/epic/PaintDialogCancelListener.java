/*
 * Cancel listener for a paint dialog: on cancel it clears the activity's zoom-showing state
 * through clearZoomShowing and deselects the zoom button.
 */
package fox.android.coloring.epic;

import android.content.DialogInterface;

final class PaintDialogCancelListener implements DialogInterface.OnCancelListener {

	final APaintActivity activity;

	PaintDialogCancelListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialogInterface) {
		APaintActivity.clearZoomShowing(activity);
		activity.zoomButton.setSelected(false);
	}

}
