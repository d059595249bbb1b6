/*
 * Maps the clicked button to a fixed package name: the first button, the second button and any
 * other view each get their own constant. It then refreshes the activity and opens or installs
 * that app.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.view.View;

final class StoreClickListener implements View.OnClickListener {
    private final Context context;
    final AHomeActivity activity;

    StoreClickListener(AHomeActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        String packageName = v.equals(this.activity.firstAppButton) ?
                "fox.jargon.cws" : (v.equals(this.activity.secondAppButton) ?
                "jargon.android.cwa" : "jargon.android.cwb");
        this.activity.refresh();
        Util.openOrInstallApp(this.context, packageName);
    }
}
