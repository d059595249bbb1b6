/*
 * One fetched launcher: its package name and downloaded icon bitmap.
 */
package fox.android.coloring.epic;

import android.graphics.Bitmap;

final class LauncherEntry {

	String packageName;
	
	Bitmap icon;
}
