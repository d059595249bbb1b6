/*
 * Shared base for two choice screens that differ by isPoseMode: it shows up to 19 option buttons,
 * keeps the chosen index in currentIndex, and moves on to home, AChoosePoseActivity,
 * AChooseBackActivity or APaintActivity. onCreate picks the layout, wires the navigation, arrow,
 * frame and swipe views, and then has initButtons find the options and hide those not offered in
 * the current mode. Clicks, the arrows and showPrevious/showNext change currentIndex and call
 * refreshSelection, which redraws the highlight and arrows and informs the subclass through
 * onIndexChanged. onPause stores the index as the model's level, and onResume reads it back.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

public abstract class ChooseActivityBase extends BaseActivity implements
		android.view.View.OnClickListener, android.view.View.OnTouchListener {
	/**
	 * Holds 19 slots, one per choose_bread id; initButtons fills every slot, and refreshSelection
	 * walks them all, so it can only run after initButtons.
	 */
	private final Button optionButtons[] = new Button[19];
	private int currentIndex;
	/**
	 * The highest index the arrows reach. This class never assigns it, so it stays 0 until set;
	 * while it is 0, showNext does nothing and the right arrow stays hidden.
	 */
	int lastIndex;
	GestureDetector gestureDetector;
	private Button mainButton;
	private Button backButton;
	Button nextButton;
	private ImageButton arrowLeftButton;
	private ImageButton arrowRightButton;
	protected ImageButton frameButton;

	public ChooseActivityBase() {
		super();
	}

	/**
	 * Clears every highlight first so at most one option is selected. An index outside 0..18
	 * leaves none selected but still updates the arrows and calls onIndexChanged.
	 */
	private void refreshSelection() {
		for (final Button button : optionButtons) {
			button.setSelected(false);
		}
		if (currentIndex >= 0 && currentIndex < optionButtons.length) {
			optionButtons[currentIndex].setSelected(true);
		}
		updateArrows();
		onIndexChanged(currentIndex);
	}

	abstract void onIndexChanged(final int currentIndex);

	private void initButtons() {
		optionButtons[0] = (Button) findViewById(R.id.choose_bread_0);
		optionButtons[1] = (Button) findViewById(R.id.choose_bread_1);
		optionButtons[2] = (Button) findViewById(R.id.choose_bread_2);
		optionButtons[3] = (Button) findViewById(R.id.choose_bread_3);
		optionButtons[4] = (Button) findViewById(R.id.choose_bread_4);
		optionButtons[5] = (Button) findViewById(R.id.choose_bread_5);
		optionButtons[6] = (Button) findViewById(R.id.choose_bread_6);
		optionButtons[7] = (Button) findViewById(R.id.choose_bread_7);
		optionButtons[8] = (Button) findViewById(R.id.choose_bread_8);
		optionButtons[9] = (Button) findViewById(R.id.choose_bread_9);
		optionButtons[10] = (Button) findViewById(R.id.choose_bread_A);
		optionButtons[11] = (Button) findViewById(R.id.choose_bread_B);
		optionButtons[12] = (Button) findViewById(R.id.choose_bread_C);
		optionButtons[13] = (Button) findViewById(R.id.choose_bread_D);
		optionButtons[14] = (Button) findViewById(R.id.choose_bread_E);
		optionButtons[15] = (Button) findViewById(R.id.choose_bread_F);
		optionButtons[16] = (Button) findViewById(R.id.choose_bread_G);
		optionButtons[17] = (Button) findViewById(R.id.choose_bread_H);
		optionButtons[18] = (Button) findViewById(R.id.choose_bread_I);
		final boolean fullMode = EpicModelController.getInstance().isFullMode();
		// Outside full mode only the first few options stay visible
		if (isPoseMode()) {
			for (final Button button : optionButtons) {
				button.setVisibility(fullMode ? View.VISIBLE : View.GONE);
			}

			// These five are forced visible after the loop, so outside full mode exactly options
			// 0-4 show.
			optionButtons[0].setVisibility(View.VISIBLE);
			optionButtons[1].setVisibility(View.VISIBLE);
			optionButtons[2].setVisibility(View.VISIBLE);
			optionButtons[3].setVisibility(View.VISIBLE);
			optionButtons[4].setVisibility(View.VISIBLE);
		} else {
			for (final Button button : optionButtons) {
				button.setVisibility(fullMode ? View.VISIBLE : View.GONE);
			}

			// Outside full mode only options 0-2 remain visible here.
			optionButtons[0].setVisibility(View.VISIBLE);
			optionButtons[1].setVisibility(View.VISIBLE);
			optionButtons[2].setVisibility(View.VISIBLE);
			// Options 11-18 are hidden in this mode whatever fullMode says, so even in full mode
			// only options 0-10 show.
			optionButtons[11].setVisibility(View.GONE);
			optionButtons[12].setVisibility(View.GONE);
			optionButtons[13].setVisibility(View.GONE);
			optionButtons[14].setVisibility(View.GONE);
			optionButtons[15].setVisibility(View.GONE);
			optionButtons[16].setVisibility(View.GONE);
			optionButtons[17].setVisibility(View.GONE);
			optionButtons[18].setVisibility(View.GONE);
		}

		for (final Button button : optionButtons) {
			button.setOnClickListener(this);
		}
		// currentIndex is still its default 0 here, because onResume has not yet loaded the saved
		// level.
		optionButtons[currentIndex].setSelected(true);
	}

	abstract boolean isPoseMode();

	/**
	 * The index is reset before relinquish, so if onPause runs afterwards it stores level 0 rather
	 * than the current choice.
	 */
	final void goHome() {
		currentIndex = 0;
		relinquish(AHomeActivity.class);
	}

	/**
	 * From pose mode, back leads home; from the other mode it leads to AChoosePoseActivity. The
	 * index is reset first, as in goHome.
	 */
	final void goBack() {
		currentIndex = 0;
		if (isPoseMode())
			relinquish(AHomeActivity.class);
		else
			relinquish(AChoosePoseActivity.class);
	}

	final void goNext() {
		currentIndex = 0;
		if (isPoseMode()) {
			relinquish(AChooseBackActivity.class);
		} else {
			relinquish(APaintActivity.class);
		}
	}

	/**
	 * The left arrow hides at index 0 and the right arrow at lastIndex. INVISIBLE keeps their
	 * space, so the layout does not shift.
	 */
	final void updateArrows() {
		if (currentIndex > 0)
			arrowLeftButton.setVisibility(View.VISIBLE);
		else
			arrowLeftButton.setVisibility(View.INVISIBLE);
		if (currentIndex < lastIndex)
			arrowRightButton.setVisibility(View.VISIBLE);
		else
			arrowRightButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * At index 0 nothing happens and no sound plays; otherwise the tool sound plays and the
	 * selection steps back one.
	 */
	final void showPrevious() {
		if (currentIndex != 0) {
			SoundEffects.getInstance().playSound(SoundEffects.tool);
			currentIndex--;
			refreshSelection();
		}
	}

	/**
	 * Stops at lastIndex without sound; for example, with lastIndex 2 and index 2, a call changes
	 * nothing.
	 */
	final void showNext() {
		if (currentIndex != lastIndex) {
			SoundEffects.getInstance().playSound(SoundEffects.tool);
			currentIndex++;
			refreshSelection();
		}
	}

	@Override
	final void release() {
	}

	@Override
	public void onClick(final View view) {
		// Searches the options linearly. The frame button shares this listener but is not in the
		// array, so its clicks match nothing. Clicking the already selected option skips
		// refreshSelection, so onIndexChanged is not called again.
		for (int index = 0; index < optionButtons.length; index++) {
			final Button b = optionButtons[index];
			if (b == view) {
				if (!b.isSelected()) {
					currentIndex = index;
					refreshSelection();
				}
				return;
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isPoseMode()) {
			setContentView(R.layout.choose_pose);
		} else {
			setContentView(R.layout.choose_back);
		}
		mainButton = (Button) findViewById(R.id.choose_main);
		mainButton.setOnTouchListener(this);
		mainButton.setOnClickListener(new ChooseHomeClickListener(this));

		backButton = (Button) findViewById(R.id.choose_back);
		backButton.setOnTouchListener(this);
		backButton.setOnClickListener(new ChooseBackClickListener(this));

		nextButton = (Button) findViewById(R.id.choose_next);
		nextButton.setOnTouchListener(this);
		nextButton.setOnClickListener(new ChooseNextClickListener(this));

		// In pose mode the back button is made invisible but keeps its place in the layout.
		backButton.setVisibility(isPoseMode() ? View.INVISIBLE : View.VISIBLE);
		arrowLeftButton = (ImageButton) findViewById(R.id.choose_arrowleft);
		arrowLeftButton.setOnClickListener(new ChooseArrowLeftClickListener(
				this));
		arrowRightButton = (ImageButton) findViewById(R.id.choose_arrowright);
		arrowRightButton.setOnClickListener(new ChooseArrowRightClickListener(this));
		frameButton = (ImageButton) findViewById(R.id.choose_frame);
		frameButton.setOnClickListener(this);
		frameButton.setOnTouchListener(this);
		gestureDetector = new GestureDetector(new SwipeGestureListener(this));
		findViewById(R.id.choose_swipe).setOnTouchListener(new OnTouchForwarder(this));
		// Runs last, because it looks up the option ids in the layout set above.
		initButtons();
	}

	@Override
	protected void onPause() {
		super.onPause();
		EpicModelController.getInstance().setLevel(currentIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final PowerManager pm = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Music starts only when the screen is on, so a resume with the screen off stays silent.
		if (pm.isScreenOn()) {
			Songs.getInstance().play(this);
		}
		// The stored level can be any int; refreshSelection copes with an out-of-range value by
		// selecting nothing.
		currentIndex = EpicModelController.getInstance().getLevel();
		refreshSelection();
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		// Each navigation button plays its own sound on its first touch. The listener then removes
		// itself from that view, so later touches are silent until onCreate runs again. Returning
		// false lets the click listeners still fire.
		if (view == mainButton)
			SoundEffects.getInstance().playSound(SoundEffects.main);
		if (view == backButton)
			SoundEffects.getInstance().playSound(SoundEffects.back);
		if (view == nextButton)
			SoundEffects.getInstance().playSound(SoundEffects.next);
		view.setOnTouchListener(null);
		return false;
	}
}
