package fox.android.coloring.epic;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import com.jargon.android.state.StateListener;
import com.jargon.android.state.StateManager;
import com.jargon.net.transfer.Transfer;
import transport.share.ShareUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Sends the selected picture to the TV: a fast upward fling on the picture plays the flick, and at
 * its end (TransferAnimationListener) the player is told to fetch the poster-sized picture that a
 * Transfer offers. The player's FLICK_STATE 2 says it is taking the picture, its next state ends
 * the transfer (HideTransferDialogTask). The gallery button opens the gallery, or once the running
 * transfer ends.
 */
public class AFlickActivity extends BaseActivity implements StateListener {

	static final int FLICK_MILLIS = 600;

	Dialog transferDialog;
	boolean openGalleryAfterTransfer;
	private ImageView picture;
	private Transfer transfer;
	private boolean flicking;
	private final StateManager stateManager = StateManager.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flick);
		picture = (ImageView) findViewById(R.id.thumb);
		Bitmap bitmap = BitmapFactory.decodeFile(EpicModelController.getInstance().getSelectedName());
		if (bitmap != null) {
			picture.setImageBitmap(bitmap);
		}
		GestureDetector detector = new GestureDetector(this, new FlingUpListener(this));
		picture.setOnTouchListener(new FlickPictureTouchListener(this, detector));
		findViewById(R.id.flick_gallery).setOnClickListener(new FlickClickListener(this));
	}

	/** The gallery button: opens the gallery now, or after the transfer that is running. */
	final void handleClick() {
		if (transferDialog != null) {
			openGalleryAfterTransfer = true;
		} else {
			relinquish(AGalleryActivity.class);
		}
	}

	/**
	 * Offers the selected picture, scaled to the TV's poster, and plays the flick; with no player
	 * connection dialog 6 shows instead.
	 */
	final void flickUp() {
		if (flicking || transferDialog != null) {
			return;
		}
		if (!ShareUploader.INSTANCE.isConnected()) {
			showDialog(6);
			return;
		}
		File poster;
		try {
			poster = writePoster();
		} catch (IOException e) {
			Log.d("EPIC", "AFlickActivity: no poster", e);
			return;
		}
		if (transfer != null) {
			transfer.finish();
		}
		transfer = new Transfer(poster);
		flicking = true;
		Animation flick = new TranslateAnimation(0, 0, 0, -getWindowManager().getDefaultDisplay().getHeight());
		flick.setDuration(FLICK_MILLIS);
		flick.setFillAfter(true);
		flick.setAnimationListener(new TransferAnimationListener(this, this, transfer));
		picture.startAnimation(flick);
	}

	private File writePoster() throws IOException {
		File source = new File(EpicModelController.getInstance().getSelectedName());
		Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
		if (bitmap == null) {
			throw new IOException("cannot read " + source);
		}
		File poster = new File(getCacheDir(), source.getName());
		OutputStream out = new FileOutputStream(poster);
		try {
			Util.scaleToPoster(bitmap).compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return poster;
	}

	/** Puts the picture back for another flick. */
	final void resetFlick() {
		picture.clearAnimation();
		flicking = false;
	}

	@Override
	public final void onStateChanged(Enum event) {
		if (event != StateEvent.FLICK_STATE) {
			return;
		}
		if (stateManager.getState(StateKey.FLICK_STATE) == 2) {
			runOnUiThread(new ShowTransferDialogTask(this, this));
		} else if (transfer != null) {
			runOnUiThread(new HideTransferDialogTask(this, transfer));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 6) {
			return new ChoiceDialog(this, id, new FlickDismissListener(this));
		}
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		stateManager.addListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		stateManager.removeListener(this);
	}

	@Override
	final void release() {
		if (transfer != null) {
			transfer.finish();
		}
		if (transferDialog != null) {
			transferDialog.dismiss();
			transferDialog = null;
		}
	}
}
