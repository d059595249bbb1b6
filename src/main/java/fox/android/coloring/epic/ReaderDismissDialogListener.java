package fox.android.coloring.epic;

/**
 * Closes the reader's dialogs 10 and 12, whatever was chosen.
 */
final class ReaderDismissDialogListener implements DialogResultListener {

	final AStorybookViewActivity activity;

	ReaderDismissDialogListener(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final DialogHolder holder) {
		holder.dialog.dismiss();
	}

}
