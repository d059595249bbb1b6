package fox.android.coloring.epic;

import android.view.View;

/**
 * Forwards any click on the bound view to the activity's toggleToolPanel.
 */
final class PaintToolClickListener implements View.OnClickListener {

	final APaintActivity activity;

	PaintToolClickListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.toggleToolPanel();
	}

}
