/*
 * Edits the caption of the model's current page next to a preview of that page's image. onCreate
 * decodes the page image, pre-fills any existing caption and wires the back, done and home
 * buttons. saveCaptionAndContinue writes a non-empty caption to the model before returning to the
 * build screen, and raises dialog 18 when there is nothing to save.
 */
package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

public class AStorybookCaptionActivity extends BaseActivity implements TextView.OnEditorActionListener {
	final void openBuild() {
		relinquish(AStorybookBuildActivity.class);
	}
	/**
	 * Reads the caption field when it is called and decides one of three outcomes. New text is
	 * saved and the build screen opens. Empty text with a caption already stored leaves the stored
	 * caption unchanged and returns. Empty text with no stored caption shows dialog 18.
	 */
	final void saveCaptionAndContinue() {
		EditText caption = (EditText) findViewById(R.id.caption);
		if (caption.getText().length() > 0) {
			EpicModelController.getInstance().setPageCaption(caption.getText().toString());
			relinquish(AStorybookBuildActivity.class);
		} else {
			// Clearing the field on a page that already had a caption therefore keeps the old
			// caption rather than erasing it.
			if (EpicModelController.getInstance().getPageCaption() != null) {
				relinquish(AStorybookBuildActivity.class);
			} else {
				showDialog(18);
			}
		}
	}
	final void showConfirmDialog() {
		showDialog(15);
	}
	@Override
	final void release() {}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storybookcaption);
		ImageView image = (ImageView) findViewById(R.id.thumb);
		Options options = new Options();
		options.inInputShareable = true;
		options.inPurgeable = true;
		// The preview is sampled less than the build screen thumbnails: 1/3 in landscape and 1/2
		// in portrait.
		options.inSampleSize = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
		image.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPageImage(), options));
		ImageButton back = (ImageButton) findViewById(R.id.back);
		ImageButton done = (ImageButton) findViewById(R.id.next);
		ImageButton main = (ImageButton) findViewById(R.id.main);
		EditText caption = (EditText) findViewById(R.id.caption);
		caption.setOnEditorActionListener(this);
		caption.addTextChangedListener(new CaptionLengthWatcher(this));
		// Pre-fills the field only when a caption exists, so a new page starts empty.
		if (EpicModelController.getInstance().getPageCaption() != null) {
			caption.setText(EpicModelController.getInstance().getPageCaption());
		}
		back.setOnClickListener(new CaptionBackClick(this));
		done.setOnClickListener(new CaptionDoneClick(this));
		main.setOnClickListener(new CaptionHomeClick(this));
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		ChoiceDialog result = null;
		switch (id) {
			case 15: {
				CaptionHomeDialogListener listener = new CaptionHomeDialogListener(this);
				result = new ChoiceDialog(this, id, listener);
				break;
			}
			case 18: {
				CaptionDiscardDialogListener listener = new CaptionDiscardDialogListener(this);
				result = new ChoiceDialog(this, id, listener);
				break;
			}
		}
		return result;
	}
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()) {
			InputMethodManager service = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			service.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			return true;
		}
		return false;
	}
}
