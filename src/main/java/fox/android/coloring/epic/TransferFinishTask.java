package fox.android.coloring.epic;

/**
 * Posted when the transfer dialog shows: closes it when its time is up.
 */
final class TransferFinishTask implements Runnable {

	final AStorybookViewActivity activity;

	TransferFinishTask(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.transferDialog != null) {
			this.activity.transferDialog.dismiss();
			this.activity.transferDialog = null;
		}
	}

}
