package fox.android.coloring.epic;

final class PaintResetDialogListener implements DialogResultListener {

	final APaintActivity activity;

	PaintResetDialogListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(final DialogHolder dialogHolder) {
		dialogHolder.dialog.dismiss();
		// Only result 1 plays the cheer sound and saves the image; any other result just
		// dismisses.
		switch (dialogHolder.result) {
		case 1:
			SoundEffects.getInstance().playSound(SoundEffects.cheer);
			activity.saveImage();
			break;

		default:
			break;
		}
	}

}
