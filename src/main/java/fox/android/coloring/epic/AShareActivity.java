/*
 * Runs a share screen that wires the home, terms, privacy, gallery-send, launcher or site link,
 * and store download buttons, and decides what the share action does from recent state events.
 * While the activity is resumed, onStateChanged records when flick state 3 and storybook or
 * playback events last arrived. share() reads those times to open the flick screen, or to show a
 * spinner and send a packet with a 40 second error timer, or to show dialog 6. The static
 * reconfigured flag, set in onRetainState on screen group 4, makes the next onResume request
 * sensor orientation.
 */
package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.jargon.android.state.StateListener;
import com.jargon.android.state.StateManager;
import fox.android.coloring.epic.packet.ValuePacket;
import transport.share.ShareUploader;

import java.util.List;

public class AShareActivity extends BaseActivity implements View.OnTouchListener, StateListener {
	private final int maxPreviewCount = 9;
	private final int minPreviewCount = 8;
	/**
	 * Set on each STORYBOOK_STATE or PLAYBACK_STATUS event; share() counts it as recent for 10
	 * seconds.
	 */
	private long lastPlaybackTime;
	/**
	 * Set when FLICK_STATE becomes 3; share() counts it as recent for 5 seconds.
	 */
	private long lastFlickTime;
	private ImageButton shareMainButton;
	private ImageButton galleryButton;
	private ImageButton termsButton;
	private ImageButton privacyButton;

	/**
	 * Static, so a value set before the activity is recreated is still seen by the new instance's
	 * onResume.
	 */
	private static boolean reconfigured = false;
	private final StateManager eventManager = StateManager.getInstance();

	/** The spinner and its error timer go with the screen. */
	@Override
	final void release() {
		// Clearing the handler drops a pending ShareErrorRunnable, so it cannot run after this
		// screen is released.
		if (spinnerHandler != null) {
			spinnerHandler.removeCallbacksAndMessages(null);
		}
		if (spinnerDialog != null) {
			spinnerDialog.dismiss();
		}
	}

	@Override
	final void onRetainState() {
		int screenGroup = getResources().getInteger(R.integer.screengroup);
		// onResume checks the same screen group, so the flag only has an effect where it was set.
		if (screenGroup == 4) {
			reconfigured = true;
		}
	}

	final void openHome() {
		relinquish(AHomeActivity.class);
	}

	final void openTerms() {
		Util.openBrowser(this, getResources().getString(R.string.terms_link));
	}

	final void openPrivacy() {
		Util.openBrowser(this, getResources().getString(R.string.privacy_link));
	}

	final void share() {
		SoundEffects.getInstance().playSound(SoundEffects.share);
		// Flick is checked first: if a flick came 3 s ago and playback 2 s ago, the flick branch
		// wins and no packet is sent.
		boolean flickReady = System.currentTimeMillis() - lastFlickTime < 5000;
		boolean playerHeard = System.currentTimeMillis() - lastPlaybackTime < 10000;
		if (flickReady) {
			EpicModelController.getInstance().setSelectedName(Util.lastSavedPath);
			relinquish(AFlickActivity.class);
		} else if (playerHeard) {
			spinnerDialog = new Dialog(this, R.style.dialog);
			spinnerDialog.setContentView(R.layout.dialog_gallery);
			ImageView spinner = (ImageView) spinnerDialog.findViewById(R.id.spinner);
			AnimationDrawable frameAnimation = (AnimationDrawable) spinner.getDrawable();
			frameAnimation.start();
			spinnerDialog.show();
			// A repeated share cancels the earlier timeout before a new one is posted, so at most
			// one error timer is pending.
			if (spinnerHandler != null) {
				spinnerHandler.removeCallbacksAndMessages(null);
			}
			spinnerHandler = new Handler();
			// If nothing cancels it within 40 s, ShareErrorRunnable runs; a flick state 3 arriving
			// while the spinner shows passes this handler to ShareFlickRunnable instead.
			spinnerHandler.postDelayed(new ShareErrorRunnable(this), 40000);
			ValuePacket packet = new ValuePacket();
			packet.value = EpicModelController.getInstance().getGalleryTitleRes();
			ShareUploader.send(packet.toBytes());
		} else {
			// Neither event is recent, so onCreateDialog builds choice dialog 6.
			showDialog(6);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d("EPIC", "AShareActivity.onActivityResult");

	}

	Dialog spinnerDialog;
	private Handler spinnerHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		shareMainButton = (ImageButton) findViewById(R.id.share_main);
		shareMainButton.setOnTouchListener(this);
		shareMainButton.setOnClickListener(new ShareHomeClickListener(this));
		privacyButton = (ImageButton) findViewById(R.id.share_privacy);
		privacyButton.setOnClickListener(new SharePrivacyClickListener(this));
		termsButton = (ImageButton) findViewById(R.id.share_terms);
		termsButton.setOnClickListener(new ShareTermsClickListener(this));
		galleryButton = (ImageButton) findViewById(R.id.share_gallery);
		galleryButton.setOnClickListener(new ShareSendClickListener(this));
		ImageButton leftButton = (ImageButton) findViewById(R.id.share_ia4);
		ImageButton middleButton = (ImageButton) findViewById(R.id.share_chip);
		ImageButton rightButton = (ImageButton) findViewById(R.id.share_rio);
		View.OnClickListener clickListener;
		// The repository list needs at least three entries, since indexes 0 to 2 are read;
		// otherwise get throws.
		if (LauncherRepository.INSTANCE.getLaunchers() != null) {
			List<LauncherEntry> launchers = LauncherRepository.INSTANCE.getLaunchers();
			clickListener = new ShareItemLinkClickListener(this, leftButton, launchers, middleButton, this);
			leftButton.setImageBitmap(launchers.get(0).icon);
			middleButton.setImageBitmap(launchers.get(1).icon);
			rightButton.setImageBitmap(launchers.get(2).icon);
		} else {
			clickListener = new ShareSiteLinkClickListener(this, leftButton, middleButton, this);
		}
		leftButton.setOnClickListener(clickListener);
		middleButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

		ImageButton bluRayButton = (ImageButton) findViewById(R.id.share_bd);
		ImageButton digitalButton = (ImageButton) findViewById(R.id.share_digital);
		ImageButton dvdButton = (ImageButton) findViewById(R.id.share_dvd);
		View homeDownload = findViewById(R.id.share_bottombar);
		ShareDownloadLinkClickListener downloadClickHandler = new ShareDownloadLinkClickListener(this, bluRayButton,
			homeDownload, this, digitalButton);
		bluRayButton.setOnClickListener(downloadClickHandler);
		digitalButton.setOnClickListener(downloadClickHandler);
		dvdButton.setOnClickListener(downloadClickHandler);
		homeDownload.setOnClickListener(downloadClickHandler);
		// INVISIBLE hides the store buttons on Amazon devices but keeps their layout space.
		if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Amazon")) {
			findViewById(R.id.store_buttons).setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Ids 6 and 7 share one dismiss listener type; any other id yields null.
		switch (id) {
		case 6:
			dialog = new ChoiceDialog(this, 6, new ShareDialogDismissListener(this));
			break;
		case 7:
			dialog = new ChoiceDialog(this, 7, new ShareDialogDismissListener(this));
			break;
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removing the listener here means the timestamps stop updating while the screen is not in
		// front.
		eventManager.removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ShareHelper.getInstance().clearBusy();
		Log.d("EPIC", "reconfig: " + reconfigured);
		// The flag is cleared only after it has been acted on, so orientation is reset once per
		// reconfiguration.
		if (reconfigured && getResources().getInteger(R.integer.screengroup) == 4) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
			}
			reconfigured = false;
		}
		eventManager.addListener(this);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view == shareMainButton) {
			SoundEffects.getInstance().playSound(SoundEffects.main);
		}
		// The listener removes itself after its first event, so the main sound plays once per
		// view; returning false lets the click listener still fire.
		view.setOnTouchListener(null);
		return false;
	}

	@Override
	public final void onStateChanged(Enum key) {
		switch ((StateEvent) key) {
		case FLICK_STATE:
			switch (eventManager.getState(StateKey.FLICK_STATE)) {
			// Only state 3 is acted on; other flick states leave lastFlickTime unchanged.
			case 3:
				Log.d("EPIC", "AVAIL");
				lastFlickTime = System.currentTimeMillis();
				if (spinnerDialog != null && spinnerDialog.isShowing()) {
					// The current handler is copied to a local so the runnable gets the handler
					// that existed when the event arrived, even if share() replaces the field
					// later.
					final Handler spinnerHandler = this.spinnerHandler;
					runOnUiThread(new ShareFlickRunnable(this, spinnerHandler));
				}
				break;
			default:
				break;
			}
			break;
		case STORYBOOK_STATE:
			lastPlaybackTime = System.currentTimeMillis();
			break;
		case PLAYBACK_STATUS:
			lastPlaybackTime = System.currentTimeMillis();
			break;
		default:
			break;
		}
	}
}
