package fox.android.coloring.epic;

final class ShareDialogDismissListener2 implements DialogResultListener {
	final AShareActivity activity;

	ShareDialogDismissListener2(final AShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final DialogHolder dialogHolder) {
		// Closes the dialog whatever result it carries.
		dialogHolder.dialog.dismiss();
	}
}
