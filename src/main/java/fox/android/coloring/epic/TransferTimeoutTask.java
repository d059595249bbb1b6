package fox.android.coloring.epic;

/**
 * Posted when the story dialog shows: if the player has not answered by then (the dialog is still
 * open), closes it and shows dialog 10.
 */
final class TransferTimeoutTask implements Runnable {

	final AStorybookViewActivity activity;

	TransferTimeoutTask(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (this.activity.storyDialog != null) {
			this.activity.storyDialog.dismiss();
			this.activity.storyDialog = null;
			this.activity.showDialog(10);
		}
	}

}
