/*
 * Runnable that dismisses the activity's option dialog and clears the field, so running it again
 * does nothing.
 */
package fox.android.coloring.epic;

final class DismissOptionDialogTask implements Runnable {
	
	final AGalleryOptionActivity activity;
	
    DismissOptionDialogTask(AGalleryOptionActivity activity) {
    	this.activity = activity;
	}

	@Override
    public final void run() {
        if (activity.optionDialog != null) {
            activity.optionDialog.dismiss();
            activity.optionDialog = null;
        }
    }
}
