/*
 * Runnable that closes the activity's transfer dialog, finishes the transfer and, when asked,
 * hands over to the gallery activity. Each step runs only while a dialog is set, so a repeat run
 * changes nothing.
 */
package fox.android.coloring.epic;

import com.jargon.net.transfer.Transfer;

final class HideTransferDialogTask implements Runnable {

	private final Transfer transfer;
	final AFlickActivity activity;
	
	HideTransferDialogTask(AFlickActivity activity, Transfer transfer) {
		this.activity = activity;
		this.transfer = transfer;
	}

    @Override
    public final void run() {
        if (activity.transferDialog != null) {
            activity.transferDialog.dismiss();
            activity.transferDialog = null;
            transfer.finish();
            if (activity.openGalleryAfterTransfer) {
                activity.relinquish(AGalleryActivity.class);
            }
            // Cleared after use, so a later close opens the gallery only if the flag is set again.
            activity.openGalleryAfterTransfer = false;
        }
    }
}
