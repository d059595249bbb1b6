/*
 * Dialog result listener that dismisses the holder's dialog and ignores its result value.
 */
package fox.android.coloring.epic;

final class ShareDialogDismissListener implements DialogResultListener {

	final AShareActivity activity;

	ShareDialogDismissListener(final AShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final DialogHolder dialogHolder) {
		dialogHolder.dialog.dismiss();
	}
}
