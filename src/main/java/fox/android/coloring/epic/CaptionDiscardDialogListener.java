package fox.android.coloring.epic;

/**
 * On result 1 this discards the page caption and returns to build.
 */
final class CaptionDiscardDialogListener implements DialogResultListener {

	final AStorybookCaptionActivity activity;
	
	CaptionDiscardDialogListener(final AStorybookCaptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(final DialogHolder holder) {
		holder.dialog.dismiss();
		switch (holder.result) {
			case 1: {
				// The caption is cleared before leaving, so the build screen sees none.
				EpicModelController.getInstance().setPageCaption(null);
				this.activity.relinquish(AStorybookBuildActivity.class);
			}
		}
	}

}
