package fox.android.coloring.epic;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import com.jargon.android.state.StateListener;
import com.jargon.android.state.StateManager;
import com.jargon.net.transfer.Transfer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the current storybook to the TV: a fast upward fling on its cover plays the flick, and at
 * its end (FlickAnimationEndListener) the player is told to fetch the storybook file and the
 * book's pictures and narrations, which a Transfer offers. The player's STORYBOOK_STATE 2 says it
 * is taking the book; its next state ends the transfer and puts the cover back for another flick.
 * Without an answer in ANSWER_MILLIS dialog 10 shows.
 */
public class AStorybookFlickActivity extends BaseActivity implements StateListener {

	static final int FLICK_MILLIS = 600;
	static final int ANSWER_MILLIS = 40 * 1000;

	private ImageView cover;
	private Animation flick;
	private boolean flicking;
	private Transfer transfer;
	private Handler answerHandler;
	private final StateManager stateManager = StateManager.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storybookflick);
		cover = (ImageView) findViewById(R.id.thumb);
		GestureDetector detector = new GestureDetector(this, new FlickFlingListener(this));
		cover.setOnTouchListener(new FlickTouchListener(this, detector));
		findViewById(R.id.back).setOnClickListener(new FlickBackClick(this));
		resetAnimation();
		updateDisplay();
	}

	final void goBack() {
		relinquish(AStorybookViewActivity.class);
	}

	/**
	 * Offers the storybook file and the files of the book's pages, then plays the flick; the
	 * packet goes out when it ends.
	 */
	final void flickPage() {
		if (flicking) {
			return;
		}
		if (transfer != null) {
			transfer.finish();
		}
		List<File> files = new ArrayList<File>();
		files.add(new File(Environment.getExternalStorageDirectory(), "EpicColoring_storybooks.xml"));
		EpicModelController emc = EpicModelController.getInstance();
		for (int i = 0; emc.getPage(i) != null; i++) {
			TextBundle page = emc.getPage(i);
			files.add(new File(page.imagePath));
			if (page.audio != null) {
				files.add(new File(page.audio));
			}
		}
		transfer = new Transfer(files);
		flicking = true;
		flick.setAnimationListener(new FlickAnimationEndListener(this, transfer));
		cover.startAnimation(flick);
		if (answerHandler != null) {
			answerHandler.removeCallbacksAndMessages(null);
		}
		answerHandler = new Handler();
		answerHandler.postDelayed(new FlickShowDialogRunnable(this), ANSWER_MILLIS);
	}

	/** Puts the cover back and makes a fresh flick for the next fling. */
	final void resetAnimation() {
		cover.clearAnimation();
		flick = new TranslateAnimation(0, 0, 0, -getWindowManager().getDefaultDisplay().getHeight());
		flick.setDuration(FLICK_MILLIS);
		flick.setFillAfter(true);
		flicking = false;
	}

	/** Shows the book's first picture (a placeholder where it can't be read) and its title. */
	final void updateDisplay() {
		EpicModelController emc = EpicModelController.getInstance();
		TextBundle first = emc.getPage(0);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		Bitmap bitmap = first == null ? null : BitmapFactory.decodeFile(first.imagePath, options);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_c_10);
		}
		cover.setImageBitmap(bitmap);
		((TextView) findViewById(R.id.title)).setText(emc.getStorybookTitle());
	}

	@Override
	public final void onStateChanged(Enum event) {
		if (event != StateEvent.STORYBOOK_STATE || transfer == null) {
			return;
		}
		// The player answered the flick.
		if (answerHandler != null) {
			answerHandler.removeCallbacksAndMessages(null);
		}
		if (stateManager.getState(StateKey.STORYBOOK_STATE) != 2) {
			// Any state after "taking the book" ends the transfer.
			transfer.finish();
			transfer = null;
			runOnUiThread(new FlickResetRunnable(this));
			runOnUiThread(new FlickUpdateDisplayRunnable(this));
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 10) {
			return new ChoiceDialog(this, id, new FlickDismissDialogListener(this));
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
		if (answerHandler != null) {
			answerHandler.removeCallbacksAndMessages(null);
		}
	}

	@Override
	final void release() {
		if (transfer != null) {
			transfer.finish();
			transfer = null;
		}
	}
}
