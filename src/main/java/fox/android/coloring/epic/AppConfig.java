package fox.android.coloring.epic;

import android.util.DisplayMetrics;

/**
 * Display metrics filled by each activity's onCreate, and the debug switch for timing logs.
 */
final class AppConfig {
    static final DisplayMetrics metrics = new DisplayMetrics();
    static boolean debug = false;

    private AppConfig() {}
}
