package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import com.jargon.android.state.StateListener;
import com.jargon.android.state.StateManager;
import fox.android.coloring.epic.packet.ValuePacket;
import transport.share.ShareUploader;

/**
 * One saved picture (EpicModelController's selected name) and what can be done with it: the
 * primary button sends it to the TV the way the share screen does; the secondary button hands it
 * to the device's media store, so it shows in the device's gallery apps, and says so (dialog 5).
 */
public class AGalleryOptionActivity extends BaseActivity implements StateListener {

	private final StateManager eventManager = StateManager.getInstance();
	private final Handler handler = new Handler();
	private long lastFlickTime;
	private long lastPlaybackTime;
	private Bitmap thumb;
	/** The spinner while the player is asked for the flick screen. */
	Dialog progressDialog;
	/** The spinner while the picture goes to the media store. */
	Dialog pendingDialog;
	/** Dialog 5 while it is showing. */
	Dialog optionDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_option);
		Bitmap bitmap = BitmapFactory.decodeFile(EpicModelController.getInstance().getSelectedName());
		if (bitmap != null) {
			thumb = Util.scaleToThumb(bitmap);
			bitmap.recycle();
			((ImageView) findViewById(R.id.thumb)).setImageBitmap(thumb);
		}
		findViewById(R.id.option_primary).setOnClickListener(new OptionPrimaryClickListener(this));
		findViewById(R.id.option_secondary).setOnClickListener(new OptionSecondaryClickListener(this));
	}

	private Dialog showSpinner() {
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_gallery);
		ImageView spinner = (ImageView) dialog.findViewById(R.id.spinner);
		((AnimationDrawable) spinner.getDrawable()).start();
		dialog.show();
		return dialog;
	}

	/**
	 * As AShareActivity.share(): a flick state of 3 within 5 s opens the flick screen; else a
	 * player event within 10 s shows the spinner and asks the player for the gallery title, whose
	 * FLICK_STATE 3 opens the flick screen (FlickLauncher) and whose silence for 40 s gives dialog
	 * 7 (ShowDialogRunnable); else no player answers: dialog 6.
	 */
	final void onPrimaryClick() {
		SoundEffects.getInstance().playSound(SoundEffects.share);
		long now = System.currentTimeMillis();
		if (now - lastFlickTime < 5000) {
			relinquish(AFlickActivity.class);
		} else if (now - lastPlaybackTime < 10000) {
			progressDialog = showSpinner();
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new ShowDialogRunnable(this), 40000);
			ValuePacket packet = new ValuePacket();
			packet.value = EpicModelController.getInstance().getGalleryTitleRes();
			ShareUploader.send(packet.toBytes());
		} else {
			showDialog(6);
		}
	}

	/**
	 * Shows the spinner and posts the media store hand-over (applyContext), which then replaces
	 * the spinner with dialog 5.
	 */
	final void onSecondaryClick() {
		if (pendingDialog != null) {
			return;
		}
		SoundEffects.getInstance().playSound(SoundEffects.gallery);
		pendingDialog = showSpinner();
		handler.post(new ApplyContextRunnable(this, getApplicationContext()));
	}

	/**
	 * Asks the media scanner to index the selected picture, then posts dialog 5.
	 */
	final void applyContext(Context context) {
		new MediaScanNotifier(context, EpicModelController.getInstance().getSelectedName(), "image/png").scan();
		handler.post(new ShowDialogFiveTask(this));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 5:
		case 6:
		case 7:
			return new ChoiceDialog(this, id, new OptionDismissListener(this));
		default:
			return null;
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id == 5) {
			optionDialog = dialog;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		eventManager.addListener(this);
	}

	/**
	 * Events are heard only while in front; dialog 5 does not outlast the screen.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		eventManager.removeListener(this);
		handler.post(new DismissOptionDialogTask(this));
	}

	@Override
	public final void onStateChanged(Enum key) {
		switch ((StateEvent) key) {
		case FLICK_STATE:
			if (eventManager.getState(StateKey.FLICK_STATE) == 3) {
				lastFlickTime = System.currentTimeMillis();
				if (progressDialog != null && progressDialog.isShowing()) {
					runOnUiThread(new FlickLauncher(this, handler));
				}
			}
			break;
		case STORYBOOK_STATE:
		case PLAYBACK_STATUS:
			lastPlaybackTime = System.currentTimeMillis();
			break;
		default:
			break;
		}
	}

	@Override
	final void release() {
		handler.removeCallbacksAndMessages(null);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (thumb != null) {
			((ImageView) findViewById(R.id.thumb)).setImageBitmap(null);
			thumb.recycle();
			thumb = null;
		}
	}
}
