/*
 * Dialog result listener that always dismisses the dialog and then leaves for the home screen only
 * when the result is 1; any other result just closes it.
 */
package fox.android.coloring.epic;

final class PaintHomeDialogListener implements DialogResultListener {

	final APaintActivity activity;

	PaintHomeDialogListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final DialogHolder dialogHolder) {
		dialogHolder.dialog.dismiss();
		switch (dialogHolder.result) {
		case 1:
			activity.relinquish(AHomeActivity.class);
			break;

		default:
			break;
		}
	}

}
