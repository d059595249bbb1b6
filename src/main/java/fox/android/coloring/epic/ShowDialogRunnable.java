/*
 * When run, dismisses the activity's progress dialog, which must be non-null, clears its
 * reference, and then shows a managed dialog through showDialog.
 */
package fox.android.coloring.epic;

final class ShowDialogRunnable implements Runnable {
    final AGalleryOptionActivity activity;

    ShowDialogRunnable(AGalleryOptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        this.activity.showDialog(7);
    }
}
