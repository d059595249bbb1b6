/*
 * Defers a call to the gallery option activity's applyContext with a stored Context until the
 * Runnable is run, for example when posted to a Handler.
 */
package fox.android.coloring.epic;

import android.content.Context;

final class ApplyContextRunnable implements Runnable {
    private final Context context;
    final AGalleryOptionActivity activity;

    ApplyContextRunnable(AGalleryOptionActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run() {
        this.activity.applyContext(this.context);
    }
}
