package fox.android.coloring.epic;

/**
 * Result -1 opens the viewer, result 1 shows dialog 8, and other results only close the dialog.
 */
final class LibraryDialogListener implements DialogResultListener {

	final AStorybookLibraryActivity activity;
	
	LibraryDialogListener(final AStorybookLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final DialogHolder holder) {
		holder.dialog.dismiss();
		switch (holder.result) {
			case -1: {
				this.activity.relinquish(AStorybookViewActivity.class);
			}
			// This break keeps result -1 from going on to show dialog 8.
			break;
			case 1: {
				this.activity.showDialog(8);
			}
		}
	}

}
