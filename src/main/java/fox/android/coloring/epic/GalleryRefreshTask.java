/*
 * Runnable that calls the gallery activity's refreshGallery with the context captured at
 * construction, on whatever thread runs it.
 */
package fox.android.coloring.epic;

import android.content.Context;

final class GalleryRefreshTask implements Runnable {

	private final Context context;
	final AGalleryActivity activity;
	
	GalleryRefreshTask(AGalleryActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}
	
	@Override
	public final void run() {
        activity.refreshGallery(context);
    }
}
