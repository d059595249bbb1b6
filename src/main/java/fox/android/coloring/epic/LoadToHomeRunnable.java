/*
 * Runnable that leaves the loading screen for home. It clears the application's ready flag, starts
 * AHomeActivity with the WELCOME extra set to true, and then finishes the load activity so it
 * leaves the back stack.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.content.Intent;

final class LoadToHomeRunnable implements Runnable {

	final ALoadActivity activity;
	private final Context context;

	LoadToHomeRunnable(final ALoadActivity activity, final Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void run() {
		CEApplication.instance.setReady(false);
		final Intent intent = new Intent(context, AHomeActivity.class);
		intent.putExtra(AHomeActivity.WELCOME, true);
		activity.startActivity(intent);
		activity.finish();
	}

}
