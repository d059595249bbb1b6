/*
 * Dialog result listener that dismisses the dialog carried by each result holder it receives.
 */
package fox.android.coloring.epic;

final class FlickDismissListener implements DialogResultListener {

	final AFlickActivity activity;
	
	FlickDismissListener(AFlickActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(DialogHolder d) {
    	d.dialog.dismiss();
	}
}
