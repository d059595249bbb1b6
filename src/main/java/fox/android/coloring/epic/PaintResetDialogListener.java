package fox.android.coloring.epic;

final class PaintResetDialogListener implements DialogResultListener {

	final APaintActivity activity;

	PaintResetDialogListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final DialogHolder dialogHolder) {
		dialogHolder.dialog.dismiss();
		// Only result 1 plays the reset sound and resets the page; any other result just
		// dismisses.
		switch (dialogHolder.result) {
		case 1:
			SoundEffects.getInstance().playSound(SoundEffects.reset);
			activity.resetPage();
			break;

		default:
			break;
		}
	}

}
