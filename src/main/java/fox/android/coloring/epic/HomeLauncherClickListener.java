/*
 * Opens or installs the app behind the clicked launcher button. The first button picks entries[0],
 * the second picks entries[1], and any other view picks entries[2]. The list must be long enough
 * for the index picked. The activity is refreshed before the app is opened.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.view.View;

import java.util.List;

final class HomeLauncherClickListener implements View.OnClickListener {
    private final Context context;
    private final List entries;
    final AHomeActivity activity;

    HomeLauncherClickListener(AHomeActivity activity, List entries, Context context) {
        this.activity = activity;
        this.entries = entries;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        String packageName = v.equals(this.activity.firstAppButton) ?
                ((LauncherEntry) this.entries.get(0)).packageName :
                (v.equals(this.activity.secondAppButton) ?
                        ((LauncherEntry) this.entries.get(1)).packageName :
                        ((LauncherEntry) this.entries.get(2)).packageName);
        this.activity.refresh();
        Util.openOrInstallApp(this.context, packageName);
    }
}
