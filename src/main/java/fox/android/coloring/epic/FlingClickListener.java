package fox.android.coloring.epic;

import android.view.View;

/**
 * Clicking the reader's fling button sends the storybook towards the TV (handleNextAction).
 */
final class FlingClickListener implements View.OnClickListener {

	final AStorybookViewActivity activity;

	FlingClickListener(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.handleNextAction();
	}

}
