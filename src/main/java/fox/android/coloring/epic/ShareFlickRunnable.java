/*
 * Runnable that leaves the share screen. It closes and clears the spinner dialog, drops the
 * handler's pending work, records Util.lastSavedPath as the selected name and relinquishes to
 * AFlickActivity.
 */
package fox.android.coloring.epic;

import android.os.Handler;

final class ShareFlickRunnable implements Runnable {

	final AShareActivity activity;
	private final Handler handler;

	ShareFlickRunnable(final AShareActivity activity, final Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		activity.spinnerDialog.dismiss();
		activity.spinnerDialog = null;
		// A null token removes every pending callback and message, so nothing queued runs after
		// leaving.
		handler.removeCallbacksAndMessages(null);
		EpicModelController.getInstance().setSelectedName(Util.lastSavedPath);
		activity.relinquish(AFlickActivity.class);
	}

}
