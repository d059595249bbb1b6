package fox.android.coloring.epic;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the title page, once lifted, opens the book. The title page is hidden while the book
 * is open, so this fires only from the title page.
 */
final class TitleTouchListener implements View.OnTouchListener {

	final AStorybookViewActivity activity;

	TitleTouchListener(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.openBook();
		}
		// Claiming the down event is what lets the up event reach this listener.
		return true;
	}

}
