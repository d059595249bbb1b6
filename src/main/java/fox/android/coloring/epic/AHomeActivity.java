package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * The home screen: four categories (colour, gallery, new storybook, library) and three app
 * buttons that show the fetched launchers, or open the fixed packages while no list is loaded.
 */
public final class AHomeActivity extends BaseActivity {
	/**
	 * While no list is loaded (the fetch may still run), the app buttons look again this often,
	 * at most REFRESH_TRIES times per visit.
	 */
	static final long REFRESH_DELAY = 1000;
	private static final int REFRESH_TRIES = 10;
	private static final String[] APP_LABELS = {"App 1", "App 2", "App 3"};
	/**
	 * Intent extra of the home that follows the load screen (LoadToHomeRunnable): that one, once
	 * per start, shows the welcome dialog (11).
	 */
	static final String WELCOME = "fox.android.coloring.epic.WELCOME";

	Button firstAppButton;
	Button secondAppButton;
	Button thirdAppButton;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final RefreshRunnable refreshRunnable = new RefreshRunnable(this);
	private List shownLaunchers;
	private boolean leaving;
	private boolean noticeShown;
	private int refreshTries;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		final HomeTouchListener touchListener = new HomeTouchListener(this);
		final int[] categoryIds = {R.id.home_category_0, R.id.home_category_1,
				R.id.home_category_2, R.id.home_category_3};
		final View.OnClickListener[] categoryListeners = {
				new HomeCategory0ClickListener(this), new HomeCategory1ClickListener(this),
				new HomeCategory2ClickListener(this), new HomeCategory3ClickListener(this)};
		for (int i = 0; i < categoryIds.length; i++) {
			findViewById(categoryIds[i]).setOnClickListener(categoryListeners[i]);
		}
		firstAppButton = (Button) findViewById(R.id.home_app_1);
		secondAppButton = (Button) findViewById(R.id.home_app_2);
		thirdAppButton = (Button) findViewById(R.id.home_app_3);
		firstAppButton.setOnTouchListener(touchListener);
		secondAppButton.setOnTouchListener(touchListener);
		thirdAppButton.setOnTouchListener(touchListener);
		applyStore();
		if (savedInstanceState == null && getIntent().getBooleanExtra(WELCOME, false)) {
			showDialog(11);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		leaving = false;
		noticeShown = false;
		final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// As on the choose screens, the music starts only while the screen is on.
		if (pm.isScreenOn()) {
			Songs.getInstance().play(this);
		}
		refreshTries = REFRESH_TRIES;
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(refreshRunnable);
	}

	@Override
	void release() {
		handler.removeCallbacks(refreshRunnable);
	}

	/**
	 * Shows the fetched launchers on the app buttons once the list is loaded (three or more
	 * entries, one per button); until then the buttons keep the fixed packages and look again
	 * shortly (RefreshRunnable), a few times per visit.
	 */
	final void refresh() {
		handler.removeCallbacks(refreshRunnable);
		final List launchers = LauncherRepository.INSTANCE.getLaunchers();
		if (launchers == null || launchers.size() < 3) {
			if (refreshTries > 0) {
				refreshTries--;
				handler.postDelayed(refreshRunnable, REFRESH_DELAY);
			}
			return;
		}
		if (launchers == shownLaunchers) {
			return;
		}
		shownLaunchers = launchers;
		final Button[] buttons = {firstAppButton, secondAppButton, thirdAppButton};
		final HomeLauncherClickListener listener = new HomeLauncherClickListener(this, launchers, this);
		for (int i = 0; i < buttons.length; i++) {
			final LauncherEntry entry = (LauncherEntry) launchers.get(i);
			if (entry.icon != null) {
				buttons[i].setText(null);
				buttons[i].setBackgroundDrawable(new BitmapDrawable(getResources(), entry.icon));
			}
			buttons[i].setOnClickListener(listener);
		}
	}

	private void applyStore() {
		final Button[] buttons = {firstAppButton, secondAppButton, thirdAppButton};
		final StoreClickListener listener = new StoreClickListener(this, this);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setText(APP_LABELS[i]);
			buttons[i].setOnClickListener(listener);
		}
	}

	/**
	 * 0 colours a new picture (pose chooser), 1 opens the gallery, 2 starts a new storybook, 3
	 * opens the storybook library. Only the first tap leaves.
	 */
	final void openCategory(final int category) {
		if (leaving) {
			return;
		}
		leaving = true;
		// Taps come only with no dialog up; a dialog still open here is closed before leaving.
		removeDialog(11);
		removeDialog(13);
		final SoundEffects soundEffects = SoundEffects.getInstance();
		switch (category) {
			case 0:
				soundEffects.playSound(SoundEffects.letsColor);
				relinquish(AChoosePoseActivity.class);
				break;
			case 1:
				soundEffects.playSound(SoundEffects.gallery);
				relinquish(AGalleryActivity.class);
				break;
			case 2:
				soundEffects.playSound(SoundEffects.story);
				EpicModelController.getInstance().newStorybook();
				relinquish(AStorybookBuildActivity.class);
				break;
			default:
				soundEffects.playSound(SoundEffects.story);
				relinquish(AStorybookLibraryActivity.class);
				break;
		}
	}

	/**
	 * A touch on an app button, which leaves the app for another one or its market page: the
	 * buttons take a list fetched meanwhile, and the first such touch of a visit asks for a
	 * grown-up (dialog 13).
	 */
	final void onScreenTouched() {
		refresh();
		if (!noticeShown && !ChoiceDialog.isBlocked()) {
			noticeShown = true;
			showDialog(13);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		switch (id) {
			case 11:
				return new ChoiceDialog(this, id, new HomeDialogListener(this));
			case 13:
				return new ChoiceDialog(this, id, new HomeDialogDismissListener(this));
			default:
				return null;
		}
	}
}
