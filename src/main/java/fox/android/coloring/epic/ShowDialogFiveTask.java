/*
 * Runnable that dismisses and clears the pending dialog, then calls showDialog(5). When no pending
 * dialog is set, it does nothing.
 */
package fox.android.coloring.epic;

final class ShowDialogFiveTask implements Runnable {
	
	final AGalleryOptionActivity activity;
	
	ShowDialogFiveTask(AGalleryOptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
        if (activity.pendingDialog != null) {
            activity.pendingDialog.dismiss();
            activity.pendingDialog = null;
            activity.showDialog(5);
        }
	}
}
