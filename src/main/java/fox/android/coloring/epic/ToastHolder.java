/*
 * Keeps one shared Toast in a static field, null until set.
 */
package fox.android.coloring.epic;

import android.widget.Toast;

final class ToastHolder {static Toast toast;}
