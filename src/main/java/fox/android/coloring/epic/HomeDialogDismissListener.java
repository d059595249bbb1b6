/*
 * Dialog result listener that dismisses the holder's dialog and ignores its result value.
 */
package fox.android.coloring.epic;

final class HomeDialogDismissListener implements DialogResultListener {
	final AHomeActivity activity;

	HomeDialogDismissListener(final AHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final DialogHolder dialogHolder) {
		dialogHolder.dialog.dismiss();
	}
}
