/*
 * Logs each create and destroy with a running count held in a static field, so all tracker
 * instances share one count.
 */
package fox.android.coloring.epic;

import android.app.Activity;
import android.util.Log;

/**
 * Counts the activities alive between onCreate and onDestroy.
 */
final class LifecycleTracker {
    private static int created;

    void onCreate(Activity activity) {
        created++;
        Log.d("EPIC", "created " + activity.getClass().getSimpleName() + ", alive " + created);
    }

    void onDestroy(Activity activity) {
        // A destroy without a matching create takes the count below zero.
        created--;
        Log.d("EPIC", "destroyed " + activity.getClass().getSimpleName() + ", alive " + created);
    }
}
