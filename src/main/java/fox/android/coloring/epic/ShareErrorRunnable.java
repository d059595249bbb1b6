/*
 * Runnable that closes the activity's spinner dialog, clears the field and then shows dialog id 7.
 */
package fox.android.coloring.epic;

final class ShareErrorRunnable implements Runnable {

	final AShareActivity activity;

	ShareErrorRunnable(final AShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.spinnerDialog.dismiss();
		activity.spinnerDialog = null;
		activity.showDialog(7);
	}

}
