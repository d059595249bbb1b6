package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Preview of the storybook being built: its pages one at a time, image and caption. A swipe to the
 * left shows the next page and one to the right the previous, within the first and last page.
 * Back returns to AStorybookBuildActivity, next goes on to AStorybookTitleActivity, main asks
 * (dialog 15) before going home.
 */
public class AStorybookPreviewActivity extends BaseActivity {
	/**
	 * A fling must travel over 100 px and move faster than 300 px/s in x to turn a page.
	 */
	private static final float SWIPE_DISTANCE = 100, SWIPE_VELOCITY = 300;
	private int page;

	final void goBack() {
		relinquish(AStorybookBuildActivity.class);
	}
	final void goNext() {
		relinquish(AStorybookTitleActivity.class);
	}
	final void goHome() {
		showDialog(15);
	}
	/**
	 * Shows page index when the storybook has it; other indexes leave the shown page as it is.
	 */
	final void showPage(int index) {
		TextBundle bundle = EpicModelController.getInstance().getPage(index);
		if (bundle == null) {
			return;
		}
		page = index;
		Options options = new Options();
		options.inSampleSize = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2;
		Bitmap bitmap = BitmapFactory.decodeFile(bundle.imagePath, options);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.back_c_10, options);
		}
		((ImageView) findViewById(R.id.thumb)).setImageBitmap(bitmap);
		TextView caption = (TextView) findViewById(R.id.caption);
		caption.setText(bundle.caption);
		caption.setVisibility(bundle.caption != null ? View.VISIBLE : View.INVISIBLE);
	}
	@Override
	final void release() {}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storybookpreview);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new PreviewBackClick(this));
		((ImageButton) findViewById(R.id.next)).setOnClickListener(new PreviewNextClick(this));
		((ImageButton) findViewById(R.id.main)).setOnClickListener(new PreviewHomeClick(this));
		GestureDetector detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Keeps the detector getting the rest of the gesture, the fling included.
				return true;
			}
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float distanceX = e2.getX() - e1.getX();
				if (Math.abs(distanceX) > SWIPE_DISTANCE && Math.abs(velocityX) > SWIPE_VELOCITY) {
					showPage(distanceX < 0 ? page + 1 : page - 1);
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.thumb).setOnTouchListener(new PreviewTouchListener(this, detector));
		((ImageView) findViewById(R.id.thumb)).setImageResource(R.drawable.back_c_10);
		findViewById(R.id.caption).setVisibility(View.INVISIBLE);
		showPage(0);
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		ChoiceDialog result = null;
		switch (id) {
			case 15:
				result = new ChoiceDialog(this, id, new PreviewHomeDialogListener(this));
				break;
		}
		return result;
	}
}
