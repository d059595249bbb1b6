package fox.android.coloring.epic;

final class PaintHomeDialogListener2 implements DialogResultListener {

	final APaintActivity activity;

	PaintHomeDialogListener2(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final DialogHolder dialogHolder) {
		dialogHolder.dialog.dismiss();
		// Result 1 returns to the home screen; any other result just closes the dialog.
		switch (dialogHolder.result) {
		case 1:
			activity.relinquish(AHomeActivity.class);
			break;

		default:
			break;
		}
	}

}
