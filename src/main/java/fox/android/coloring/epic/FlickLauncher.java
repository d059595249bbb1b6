/*
 * Once the gallery's work is done, hands off from the gallery option activity to the flick
 * activity, after dismissing and clearing the activity's progress dialog, which must be non-null.
 */
package fox.android.coloring.epic;

import android.os.Handler;

final class FlickLauncher implements Runnable {
    private final Handler handler;
    final AGalleryOptionActivity activity;

    FlickLauncher(AGalleryOptionActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.activity.progressDialog.dismiss();
        this.activity.progressDialog = null;
        // Drops every pending callback and message on the handler before the switch.
        this.handler.removeCallbacksAndMessages(null);
        this.activity.relinquish(AFlickActivity.class);
    }
}
