/*
 * Dialog result listener that dismisses the dialog carried by each result holder, whatever the
 * result.
 */
package fox.android.coloring.epic;

final class OptionDismissListener implements DialogResultListener {

	final AGalleryOptionActivity activity;

	OptionDismissListener(AGalleryOptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onResult(DialogHolder d) {
    	d.dialog.dismiss();
	}
}
