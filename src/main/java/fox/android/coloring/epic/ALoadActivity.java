package fox.android.coloring.epic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * The launcher activity: shows the load screen, starts the launcher-list fetch and moves on to the
 * home screen after a short delay (LoadToHomeRunnable).
 */
public final class ALoadActivity extends BaseActivity {
	static final long HOME_DELAY = 1500;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LoadToHomeRunnable toHome;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load);
		// A list already loaded is kept; otherwise (first start or a failed fetch) fetch again.
		if (LauncherRepository.INSTANCE.getLaunchers() == null) {
			LauncherRepository.INSTANCE.startFetch();
		}
		toHome = new LoadToHomeRunnable(this, getApplicationContext());
		handler.postDelayed(toHome, HOME_DELAY);
	}

	/**
	 * Drops the pending move to home when the load screen goes away first (back pressed); after
	 * the move it has already run.
	 */
	@Override
	void release() {
		handler.removeCallbacks(toHome);
	}
}
