package fox.android.coloring.epic;

/**
 * Only closes the dialog, whatever result the user picked.
 */
final class BuildDismissDialogListener implements DialogResultListener {

	final AStorybookBuildActivity activity;
	
	BuildDismissDialogListener(final AStorybookBuildActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final DialogHolder holder) {
		holder.dialog.dismiss();
	}

}
