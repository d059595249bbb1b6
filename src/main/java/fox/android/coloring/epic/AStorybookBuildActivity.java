/*
 * Shows a six-slot storyboard of the current storybook's pages and routes each tap to the next
 * screen. onCreate reads the page count and the pages from the EpicModelController singleton. It
 * fills the slots with decoded page images followed by a blank placeholder, marks the first empty
 * slot as the place to add a page, and flags pages that already have audio or a caption. Per-slot
 * click listeners then call back into chooseSlot, onStartNew, openTitle, openPreview or
 * showConfirmDialog. These either hand control to another storybook activity through relinquish or
 * raise one of three numbered dialogs built in onCreateDialog.
 */
package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jargon.android.widget.ContainerLayout;

/**
 * One storyboard screen whose whole view state is rebuilt from the model in onCreate. It keeps no
 * fields of its own, so the model singleton is the only state shared with the other storybook
 * activities.
 */
public class AStorybookBuildActivity extends BaseActivity {
	/**
	 * Makes the given page the model's current page and then decides where to go. A page that
	 * already holds a caption or audio gets dialog 16 first. An empty page goes straight to the
	 * choose screen.
	 */
	final void chooseSlot(int page) {
		EpicModelController.getInstance().selectPage(page);
		// Either field being non-null counts as existing content. A page with only audio still
		// triggers the dialog.
		if (EpicModelController.getInstance().getPageCaption() != null || EpicModelController.getInstance().getPageAudio() != null) {
			showDialog(16);
		} else {
			relinquish(AStorybookChooseActivity.class);
		}
	}
	/**
	 * Starts a new page, but only when Util.hasNoSavedImage() returns false. In that case the
	 * model appends a page before the choose screen opens. Otherwise no page is created and dialog
	 * 14 is shown instead.
	 */
	final void onStartNew() {
		if (!Util.hasNoSavedImage()) {
			EpicModelController.getInstance().newPage();
			relinquish(AStorybookChooseActivity.class);
		} else {
			showDialog(14);
		}
	}
	final void openTitle() {
		relinquish(AStorybookTitleActivity.class);
	}
	/**
	 * Shows dialog 15, which onCreateDialog pairs with BuildHomeDialogListener.
	 */
	final void showConfirmDialog() {
		showDialog(15);
	}
	final void openPreview() {
		relinquish(AStorybookPreviewActivity.class);
	}
	/**
	 * Left empty on purpose: this screen holds nothing extra that needs releasing when
	 * BaseActivity asks.
	 */
	@Override
	final void release() {}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The storyboard layout is inflated into a ContainerLayout, which then becomes the content
		// view, rather than being set directly by resource id.
		ContainerLayout container = new ContainerLayout(this);
		getLayoutInflater().inflate(R.layout.storybookbuild, container);
		setContentView(container);
		ImageButton add = (ImageButton) findViewById(R.id.add);
		ImageButton done = (ImageButton) findViewById(R.id.done);
		ImageButton home = (ImageButton) findViewById(R.id.main);
		ImageButton preview = (ImageButton) findViewById(R.id.preview);
		add.setOnClickListener(new BuildAddPageClick(this));
		done.setOnClickListener(new BuildOpenTitleClick(this));
		home.setOnClickListener(new BuildHomeClick(this));
		preview.setOnClickListener(new BuildOpenPreviewClick(this));
		ImageView thumb1 = (ImageView) findViewById(R.id.thumb1);
		ImageView thumb2 = (ImageView) findViewById(R.id.thumb2);
		ImageView thumb3 = (ImageView) findViewById(R.id.thumb3);
		ImageView thumb4 = (ImageView) findViewById(R.id.thumb4);
		ImageView thumb5 = (ImageView) findViewById(R.id.thumb5);
		ImageView thumb6 = (ImageView) findViewById(R.id.thumb6);
		ImageView count1 = (ImageView) findViewById(R.id.count1);
		ImageView count2 = (ImageView) findViewById(R.id.count2);
		ImageView count3 = (ImageView) findViewById(R.id.count3);
		ImageView count4 = (ImageView) findViewById(R.id.count4);
		ImageView count5 = (ImageView) findViewById(R.id.count5);
		ImageView count6 = (ImageView) findViewById(R.id.count6);
		ImageButton record1 = (ImageButton) findViewById(R.id.record1);
		ImageButton record2 = (ImageButton) findViewById(R.id.record2);
		ImageButton record3 = (ImageButton) findViewById(R.id.record3);
		ImageButton record4 = (ImageButton) findViewById(R.id.record4);
		ImageButton record5 = (ImageButton) findViewById(R.id.record5);
		ImageButton record6 = (ImageButton) findViewById(R.id.record6);
		ImageButton caption1 = (ImageButton) findViewById(R.id.caption1);
		ImageButton caption2 = (ImageButton) findViewById(R.id.caption2);
		ImageButton caption3 = (ImageButton) findViewById(R.id.caption3);
		ImageButton caption4 = (ImageButton) findViewById(R.id.caption4);
		ImageButton caption5 = (ImageButton) findViewById(R.id.caption5);
		ImageButton caption6 = (ImageButton) findViewById(R.id.caption6);
		// A single listener instance is shared by all six record buttons, and the same holds for
		// the caption buttons below. The listener must therefore tell slots apart from the clicked
		// view.
		OnClickListener recordListener = new BuildOpenRecordClick(this);
		// Record buttons only get a listener on devices that report a microphone. Elsewhere all
		// six stay visible but disabled, and the slot pass below can still hide the unused ones.
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_MICROPHONE)) {
			record1.setOnClickListener(recordListener);
			record2.setOnClickListener(recordListener);
			record3.setOnClickListener(recordListener);
			record4.setOnClickListener(recordListener);
			record5.setOnClickListener(recordListener);
			record6.setOnClickListener(recordListener);
		} else {
			record1.setEnabled(false);
			record2.setEnabled(false);
			record3.setEnabled(false);
			record4.setEnabled(false);
			record5.setEnabled(false);
			record6.setEnabled(false);
		}
		OnClickListener captionListener = new BuildOpenCaptionClick(this);
		caption1.setOnClickListener(captionListener);
		caption2.setOnClickListener(captionListener);
		caption3.setOnClickListener(captionListener);
		caption4.setOnClickListener(captionListener);
		caption5.setOnClickListener(captionListener);
		caption6.setOnClickListener(captionListener);
		// One Options object serves every decode on this screen, so the placeholder and every page
		// thumbnail share the same sampling.
		Options options = new Options();
		options.inInputShareable = true;
		options.inPurgeable = true;
		// Thumbnails are decoded at reduced resolution: 1/4 of each dimension in landscape and 1/3
		// in portrait. For example, a 1200x900 page image becomes 300x225 in landscape and 400x300
		// in portrait.
		options.inSampleSize = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 3;
		Bitmap blank = BitmapFactory.decodeResource(getResources(), R.drawable.back_c_10, options);
		// retry once if the first decode failed
		if (blank == null) {
			blank = BitmapFactory.decodeResource(getResources(), R.drawable.back_c_10, options);
		}
		// Slots are filled left to right. Slots below the page count show that page's image, and
		// the slot right after the last page gets the "countplus" badge and a new-page listener.
		// Slots after that show the blank placeholder with no listener. A count outside 0 to 6
		// matches no case, so the thumbnails keep whatever the layout gives them.
		switch (EpicModelController.getInstance().getPageCount()) {
			// With no pages, every slot shows the unscaled placeholder, only slot 1 is tappable
			// (to add a page), and all record and caption buttons are hidden.
			case 0:
				thumb1.setImageBitmap(blank);
				thumb2.setImageBitmap(blank);
				thumb3.setImageBitmap(blank);
				thumb4.setImageBitmap(blank);
				thumb5.setImageBitmap(blank);
				thumb6.setImageBitmap(blank);
				thumb1.setOnClickListener(new BuildNewPageTapClick(this));
				count1.setImageResource(R.drawable.story_image_countplus);
				count1.setVisibility(View.VISIBLE);
				record1.setVisibility(View.INVISIBLE);
				caption1.setVisibility(View.INVISIBLE);
				record2.setVisibility(View.INVISIBLE);
				caption2.setVisibility(View.INVISIBLE);
				record3.setVisibility(View.INVISIBLE);
				caption3.setVisibility(View.INVISIBLE);
				record4.setVisibility(View.INVISIBLE);
				caption4.setVisibility(View.INVISIBLE);
				record5.setVisibility(View.INVISIBLE);
				caption5.setVisibility(View.INVISIBLE);
				record6.setVisibility(View.INVISIBLE);
				caption6.setVisibility(View.INVISIBLE);
				break;
			// With one page, slot 1 shows page 0 and slot 2 is the add-page slot. From here on the
			// pattern shifts by one slot per extra page.
			case 1:
				thumb1.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(0).imagePath, options));
				// The placeholder is resized to the first page thumbnail's decoded pixel size so
				// empty slots match filled ones. This reads the bitmap back from thumb1, so it
				// depends on thumb1 having just been given a decoded bitmap. Filtering is off,
				// giving a nearest-neighbour resize.
				Bitmap scaledBlank = Bitmap.createScaledBitmap(blank, ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getWidth(), ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getHeight(), false);
				thumb2.setImageBitmap(scaledBlank);
				thumb3.setImageBitmap(scaledBlank);
				thumb4.setImageBitmap(scaledBlank);
				thumb5.setImageBitmap(scaledBlank);
				thumb6.setImageBitmap(scaledBlank);
				// The tapped page's listener is expected to reach chooseSlot for that page. The
				// add-page listener on the next slot is expected to reach onStartNew.
				thumb1.setOnClickListener(new BuildPage0Click(this));
				thumb2.setOnClickListener(new BuildNewPageListItemClick(this));
				count1.setImageResource(R.drawable.story_image_count1);
				count1.setVisibility(View.VISIBLE);
				count2.setImageResource(R.drawable.story_image_countplus);
				count2.setVisibility(View.VISIBLE);
				// Only filled slots are checked. The "checked" icon replaces the default record or
				// caption icon when the page already has audio or a caption; otherwise the
				// layout's icon stays.
				if (EpicModelController.getInstance().getPage(0).audio != null) {
					record1.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(0).caption != null) {
					caption1.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				// Record and caption buttons for slots with no page are hidden but not removed
				// (INVISIBLE), so the grid keeps its spacing.
				record2.setVisibility(View.INVISIBLE);
				caption2.setVisibility(View.INVISIBLE);
				record3.setVisibility(View.INVISIBLE);
				caption3.setVisibility(View.INVISIBLE);
				record4.setVisibility(View.INVISIBLE);
				caption4.setVisibility(View.INVISIBLE);
				record5.setVisibility(View.INVISIBLE);
				caption5.setVisibility(View.INVISIBLE);
				record6.setVisibility(View.INVISIBLE);
				caption6.setVisibility(View.INVISIBLE);
				break;
			// Two pages: slots 1 and 2 are filled and slot 3 is the add-page slot.
			case 2:
				thumb1.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(0).imagePath, options));
				thumb2.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(1).imagePath, options));
				// The placeholder is sized again from thumb1 after thumb1 is refreshed, so it
				// matches the current orientation's sample size.
				scaledBlank = Bitmap.createScaledBitmap(blank, ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getWidth(), ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getHeight(), false);
				thumb3.setImageBitmap(scaledBlank);
				thumb4.setImageBitmap(scaledBlank);
				thumb5.setImageBitmap(scaledBlank);
				thumb6.setImageBitmap(scaledBlank);
				thumb1.setOnClickListener(new StorybookSelect0ClickListener(this));
				thumb2.setOnClickListener(new StorybookSelect1ClickListener(this));
				// Slots 4 to 6 get no listener, so tapping past the add-page slot does nothing.
				thumb3.setOnClickListener(new BuildNewPageSlotClick(this));
				count1.setImageResource(R.drawable.story_image_count1);
				count1.setVisibility(View.VISIBLE);
				count2.setImageResource(R.drawable.story_image_count2);
				count2.setVisibility(View.VISIBLE);
				count3.setImageResource(R.drawable.story_image_countplus);
				count3.setVisibility(View.VISIBLE);
				if (EpicModelController.getInstance().getPage(0).audio != null) {
					record1.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(0).caption != null) {
					caption1.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(1).audio != null) {
					record2.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(1).caption != null) {
					caption2.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				record3.setVisibility(View.INVISIBLE);
				caption3.setVisibility(View.INVISIBLE);
				record4.setVisibility(View.INVISIBLE);
				caption4.setVisibility(View.INVISIBLE);
				record5.setVisibility(View.INVISIBLE);
				caption5.setVisibility(View.INVISIBLE);
				record6.setVisibility(View.INVISIBLE);
				caption6.setVisibility(View.INVISIBLE);
				break;
			// Three pages: slots 1 to 3 are filled, slot 4 adds a page, and slots 5 and 6 show the
			// placeholder.
			case 3:
				thumb1.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(0).imagePath, options));
				thumb2.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(1).imagePath, options));
				thumb3.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(2).imagePath, options));
				scaledBlank = Bitmap.createScaledBitmap(blank, ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getWidth(), ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getHeight(), false);
				thumb4.setImageBitmap(scaledBlank);
				thumb5.setImageBitmap(scaledBlank);
				thumb6.setImageBitmap(scaledBlank);
				thumb1.setOnClickListener(new StorybookSelect0ClickListener(this));
				thumb2.setOnClickListener(new StorybookSelect1ClickListener(this));
				thumb3.setOnClickListener(new BuildPage2Click(this));
				// Slot 4 is the only empty slot that reacts to taps in this case.
				thumb4.setOnClickListener(new BuildNewPageClick(this));
				count1.setImageResource(R.drawable.story_image_count1);
				count1.setVisibility(View.VISIBLE);
				count2.setImageResource(R.drawable.story_image_count2);
				count2.setVisibility(View.VISIBLE);
				count3.setImageResource(R.drawable.story_image_count3);
				count3.setVisibility(View.VISIBLE);
				count4.setImageResource(R.drawable.story_image_countplus);
				count4.setVisibility(View.VISIBLE);
				if (EpicModelController.getInstance().getPage(0).audio != null) {
					record1.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(0).caption != null) {
					caption1.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(1).audio != null) {
					record2.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(1).caption != null) {
					caption2.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(2).audio != null) {
					record3.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(2).caption != null) {
					caption3.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				record4.setVisibility(View.INVISIBLE);
				caption4.setVisibility(View.INVISIBLE);
				record5.setVisibility(View.INVISIBLE);
				caption5.setVisibility(View.INVISIBLE);
				record6.setVisibility(View.INVISIBLE);
				caption6.setVisibility(View.INVISIBLE);
				break;
			// Four pages: slots 1 to 4 are filled, slot 5 adds a page, and slot 6 is the
			// placeholder.
			case 4:
				thumb1.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(0).imagePath, options));
				thumb2.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(1).imagePath, options));
				thumb3.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(2).imagePath, options));
				thumb4.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(3).imagePath, options));
				scaledBlank = Bitmap.createScaledBitmap(blank, ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getWidth(), ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getHeight(), false);
				thumb5.setImageBitmap(scaledBlank);
				thumb6.setImageBitmap(scaledBlank);
				// Each filled slot gets its own listener class, one per page index, rather than a
				// shared listener as the record and caption buttons use.
				thumb1.setOnClickListener(new BuildPage0TapClick(this));
				thumb2.setOnClickListener(new BuildPage1Click(this));
				thumb3.setOnClickListener(new BuildPage2ViewClick(this));
				thumb4.setOnClickListener(new BuildPage3Click(this));
				thumb5.setOnClickListener(new BuildNewPageViewClick(this));
				count1.setImageResource(R.drawable.story_image_count1);
				count1.setVisibility(View.VISIBLE);
				count2.setImageResource(R.drawable.story_image_count2);
				count2.setVisibility(View.VISIBLE);
				count3.setImageResource(R.drawable.story_image_count3);
				count3.setVisibility(View.VISIBLE);
				count4.setImageResource(R.drawable.story_image_count4);
				count4.setVisibility(View.VISIBLE);
				count5.setImageResource(R.drawable.story_image_countplus);
				count5.setVisibility(View.VISIBLE);
				if (EpicModelController.getInstance().getPage(0).audio != null) {
					record1.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(0).caption != null) {
					caption1.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(1).audio != null) {
					record2.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(1).caption != null) {
					caption2.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(2).audio != null) {
					record3.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(2).caption != null) {
					caption3.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(3).audio != null) {
					record4.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(3).caption != null) {
					caption4.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				record5.setVisibility(View.INVISIBLE);
				caption5.setVisibility(View.INVISIBLE);
				record6.setVisibility(View.INVISIBLE);
				caption6.setVisibility(View.INVISIBLE);
				break;
			// Five pages: slots 1 to 5 are filled and slot 6, the last one, becomes the add-page
			// slot.
			case 5:
				thumb1.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(0).imagePath, options));
				thumb2.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(1).imagePath, options));
				thumb3.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(2).imagePath, options));
				thumb4.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(3).imagePath, options));
				thumb5.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(4).imagePath, options));
				// Only one placeholder slot remains, so the scaled bitmap is created inline
				// instead of being kept in scaledBlank.
				thumb6.setImageBitmap(Bitmap.createScaledBitmap(blank, ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getWidth(), ((BitmapDrawable) thumb1.getDrawable()).getBitmap().getHeight(), false));
				thumb1.setOnClickListener(new BuildPage0ViewClick(this));
				thumb2.setOnClickListener(new BuildPage1ViewClick(this));
				thumb3.setOnClickListener(new BuildPage2ItemClick(this));
				thumb4.setOnClickListener(new BuildPage3ViewClick(this));
				thumb5.setOnClickListener(new BuildPage4Click(this));
				thumb6.setOnClickListener(new BuildNewPageItemClick(this));
				count1.setImageResource(R.drawable.story_image_count1);
				count1.setVisibility(View.VISIBLE);
				count2.setImageResource(R.drawable.story_image_count2);
				count2.setVisibility(View.VISIBLE);
				count3.setImageResource(R.drawable.story_image_count3);
				count3.setVisibility(View.VISIBLE);
				count4.setImageResource(R.drawable.story_image_count4);
				count4.setVisibility(View.VISIBLE);
				count5.setImageResource(R.drawable.story_image_count5);
				count5.setVisibility(View.VISIBLE);
				count6.setImageResource(R.drawable.story_image_countplus);
				count6.setVisibility(View.VISIBLE);
				if (EpicModelController.getInstance().getPage(0).audio != null) {
					record1.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(0).caption != null) {
					caption1.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(1).audio != null) {
					record2.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(1).caption != null) {
					caption2.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(2).audio != null) {
					record3.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(2).caption != null) {
					caption3.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(3).audio != null) {
					record4.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(3).caption != null) {
					caption4.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(4).audio != null) {
					record5.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(4).caption != null) {
					caption5.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				record6.setVisibility(View.INVISIBLE);
				caption6.setVisibility(View.INVISIBLE);
				break;
			// Six pages fill every slot. No placeholder is needed, and every record and caption
			// button stays visible.
			case 6:
				thumb1.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(0).imagePath, options));
				thumb2.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(1).imagePath, options));
				thumb3.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(2).imagePath, options));
				thumb4.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(3).imagePath, options));
				thumb5.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(4).imagePath, options));
				thumb6.setImageBitmap(BitmapFactory.decodeFile(EpicModelController.getInstance().getPage(5).imagePath, options));
				thumb1.setOnClickListener(new BuildPage0ItemClick(this));
				thumb2.setOnClickListener(new BuildPage1ItemClick(this));
				thumb3.setOnClickListener(new BuildPage2TapClick(this));
				thumb4.setOnClickListener(new BuildPage3TapClick(this));
				thumb5.setOnClickListener(new BuildPage4ViewClick(this));
				thumb6.setOnClickListener(new BuildPage5Click(this));
				count1.setImageResource(R.drawable.story_image_count1);
				count1.setVisibility(View.VISIBLE);
				count2.setImageResource(R.drawable.story_image_count2);
				count2.setVisibility(View.VISIBLE);
				count3.setImageResource(R.drawable.story_image_count3);
				count3.setVisibility(View.VISIBLE);
				count4.setImageResource(R.drawable.story_image_count4);
				count4.setVisibility(View.VISIBLE);
				count5.setImageResource(R.drawable.story_image_count5);
				count5.setVisibility(View.VISIBLE);
				count6.setImageResource(R.drawable.story_image_count6);
				count6.setVisibility(View.VISIBLE);
				if (EpicModelController.getInstance().getPage(0).audio != null) {
					record1.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(0).caption != null) {
					caption1.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(1).audio != null) {
					record2.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(1).caption != null) {
					caption2.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(2).audio != null) {
					record3.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(2).caption != null) {
					caption3.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(3).audio != null) {
					record4.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(3).caption != null) {
					caption4.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(4).audio != null) {
					record5.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(4).caption != null) {
					caption5.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				if (EpicModelController.getInstance().getPage(5).audio != null) {
					record6.setImageResource(R.drawable.story_button_addaudiochecked);
				}
				if (EpicModelController.getInstance().getPage(5).caption != null) {
					caption6.setImageResource(R.drawable.story_button_addcaptionchecked);
				}
				// With all six slots used there is nowhere to add a page, so the add button is
				// hidden. Six is the most pages this screen can show.
				add.setVisibility(View.INVISIBLE);
				break;
		}
		// Asks each thumbnail to be measured again, since bitmaps of new sizes were just swapped
		// in.
		thumb1.requestLayout();
		thumb2.requestLayout();
		thumb3.requestLayout();
		thumb4.requestLayout();
		thumb5.requestLayout();
		thumb6.requestLayout();
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		ChoiceDialog result = null;
		switch (id) {
			case 14: {
				BuildDismissDialogListener listener = new BuildDismissDialogListener(this);
				result = new ChoiceDialog(this, id, listener);
				break;
			}
			case 15:
				result = new ChoiceDialog(this, id, new BuildHomeDialogListener(this));
				break;
			case 16:
				result = new ChoiceDialog(this, id, new BuildChooseDialogListener(this));
				break;
		}
		// Any other id returns null.
		return result;
	}
}
