package fox.android.coloring.epic;

/**
 * Closes the dialog and opens the choose screen only on result 1.
 */
final class BuildChooseDialogListener implements DialogResultListener {

	final AStorybookBuildActivity activity;
	
	BuildChooseDialogListener(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final DialogHolder holder) {
		holder.dialog.dismiss();
		// Every result other than 1 only closes the dialog.
		switch (holder.result) {
			case 1: {
				this.activity.relinquish(AStorybookChooseActivity.class);
			}
		}
	}

}
