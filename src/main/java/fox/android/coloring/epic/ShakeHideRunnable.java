/*
 * Runnable that hides the given view, logs the change and requests a redraw; with a null view it
 * does nothing.
 */
package fox.android.coloring.epic;

import android.util.Log;
import android.view.View;

final class ShakeHideRunnable implements Runnable {

	final APaintActivity activity;
	private final View view;

	ShakeHideRunnable(final APaintActivity activity, final View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		if (this.view != null) {
			Log.d("EPIC", "SHAKE DISAPPEAR");
			this.view.setVisibility(View.INVISIBLE);
			// Unlike invalidate, postInvalidate may be called from any thread.
			this.view.postInvalidate();
		}
	}

}
