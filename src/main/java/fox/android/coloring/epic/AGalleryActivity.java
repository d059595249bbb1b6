package fox.android.coloring.epic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The saved pictures (EpicColoring_*.png in external storage), newest first, as thumbnails. A tap
 * marks a picture; the open button takes the marked one to its options.
 */
public class AGalleryActivity extends BaseActivity {

	private GridView grid;
	private View openButton;
	private final List<File> pictures = new ArrayList<File>();
	private final List<Bitmap> thumbs = new ArrayList<Bitmap>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
		grid = (GridView) findViewById(R.id.gallery_grid);
		grid.setEmptyView(findViewById(R.id.gallery_empty));
		openButton = findViewById(R.id.next);
		openButton.setOnClickListener(new GalleryOpenClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted, so the screen shows before the pictures are read.
		new Handler().post(new GalleryRefreshTask(this, this));
	}

	/**
	 * Reads the saved pictures again, newest first, and shows their thumbnails; the newest is
	 * marked. With none, the grid's empty view says so and the open button hides.
	 */
	final void refreshGallery(Context context) {
		pictures.clear();
		releaseThumbs();
		pictures.addAll(Arrays.asList(Util.savedPictures()));
		Collections.sort(pictures, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
		for (int i = 0; i < pictures.size(); i++) {
			Bitmap bitmap = BitmapFactory.decodeFile(pictures.get(i).getAbsolutePath());
			if (bitmap == null) {
				// A file that can't be read is left out.
				pictures.remove(i--);
				continue;
			}
			thumbs.add(Util.scaleToThumb(bitmap));
			bitmap.recycle();
		}
		grid.setAdapter(new ArrayAdapter<Bitmap>(context, 0, thumbs) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
				view.setAdjustViewBounds(true);
				view.setImageBitmap(getItem(position));
				return view;
			}
		});
		if (!pictures.isEmpty()) {
			grid.setItemChecked(0, true);
		}
		openButton.setVisibility(pictures.isEmpty() ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * Takes the marked picture to its options screen.
	 */
	final void handleClick() {
		int position = grid.getCheckedItemPosition();
		if (position < 0 || position >= pictures.size()) {
			return;
		}
		SoundEffects.getInstance().playSound(SoundEffects.next);
		EpicModelController.getInstance().setSelectedName(pictures.get(position).getAbsolutePath());
		relinquish(AGalleryOptionActivity.class);
	}

	private void releaseThumbs() {
		for (Bitmap thumb : thumbs) {
			thumb.recycle();
		}
		thumbs.clear();
	}

	@Override
	final void release() {
		grid.setAdapter(null);
		releaseThumbs();
	}
}
