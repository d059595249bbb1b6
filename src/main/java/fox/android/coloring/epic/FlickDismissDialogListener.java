package fox.android.coloring.epic;

/**
 * Only closes the dialog, whatever result the user picked.
 */
final class FlickDismissDialogListener implements DialogResultListener {

	final AStorybookFlickActivity activity;
	
	FlickDismissDialogListener(final AStorybookFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final DialogHolder holder) {
		holder.dialog.dismiss();
	}

}
