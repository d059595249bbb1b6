package fox.android.coloring.epic;

/**
 * Closes the dialog and goes home only when the result is 1.
 */
final class BuildHomeDialogListener implements DialogResultListener {

	final AStorybookBuildActivity activity;
	
	BuildHomeDialogListener(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final DialogHolder holder) {
		holder.dialog.dismiss();
		// Every result other than 1 only closes the dialog.
		switch (holder.result) {
			case 1: {
				this.activity.relinquish(AHomeActivity.class);
			}
		}
	}

}
