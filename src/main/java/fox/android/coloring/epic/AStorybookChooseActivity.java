package fox.android.coloring.epic;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;

/**
 * Picks the picture for the selected page from the saved pictures (EpicColoring_*.png in external
 * storage), newest first. A tap selects a picture (the newest is selected at the start); next puts
 * it on the page, adds the page to the storybook and returns to AStorybookBuildActivity. Back
 * returns without adding the page; main asks (dialog 15) before going home.
 */
public class AStorybookChooseActivity extends BaseActivity implements View.OnClickListener {
	private File[] pictures;
	private int selected;

	final void goBack() {
		relinquish(AStorybookBuildActivity.class);
	}
	final void goNext() {
		if (selected < pictures.length) {
			EpicModelController.getInstance().setPageImage(pictures[selected].getAbsolutePath());
			EpicModelController.getInstance().addPageToStorybook();
		}
		relinquish(AStorybookBuildActivity.class);
	}
	final void goHome() {
		showDialog(15);
	}
	@Override
	final void release() {}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storybookchoose);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(new StoryChooseBackClick(this));
		((ImageButton) findViewById(R.id.next)).setOnClickListener(new StoryChooseNextClick(this));
		((ImageButton) findViewById(R.id.main)).setOnClickListener(new StoryChooseHomeClick(this));
		pictures = Util.savedPictures();
		Arrays.sort(pictures, new FileNewestFirstComparator(this));
		Options options = new Options();
		options.inSampleSize = 4;
		LinearLayout row = (LinearLayout) findViewById(R.id.pictures);
		for (int i = 0; i < pictures.length; i++) {
			ImageView picture = new ImageView(this);
			picture.setPadding(6, 6, 6, 6);
			picture.setAdjustViewBounds(true);
			picture.setImageBitmap(BitmapFactory.decodeFile(pictures[i].getAbsolutePath(), options));
			picture.setTag(Integer.valueOf(i));
			picture.setOnClickListener(this);
			row.addView(picture, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		select(0);
	}
	/**
	 * A tapped picture becomes the one next takes; its frame shows which it is.
	 */
	@Override
	public void onClick(View view) {
		select(((Integer) view.getTag()).intValue());
	}
	private void select(int index) {
		selected = index;
		LinearLayout row = (LinearLayout) findViewById(R.id.pictures);
		for (int i = 0; i < row.getChildCount(); i++) {
			row.getChildAt(i).setBackgroundColor(i == index ? 0xffffc000 : 0);
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		ChoiceDialog result = null;
		switch (id) {
			case 15:
				result = new ChoiceDialog(this, id, new ChooseHomeDialogListener(this));
				break;
		}
		return result;
	}
}
