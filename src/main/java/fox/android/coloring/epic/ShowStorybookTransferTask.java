package fox.android.coloring.epic;

/**
 * Run on the UI thread once the story dialog is closed because the player is taking the storybook:
 * shows the transfer dialog in its place.
 */
final class ShowStorybookTransferTask implements Runnable {

	final AStorybookViewActivity activity;

	ShowStorybookTransferTask(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.showTransferDialog();
	}

}
