/*
 * Dialog result listener that dismisses the holder's dialog, whatever its result value.
 */
package fox.android.coloring.epic;

final class HomeDialogListener implements DialogResultListener {

	final AHomeActivity activity;

	HomeDialogListener(final AHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final DialogHolder dialogHolder) {
		dialogHolder.dialog.dismiss();
	}

}
