package fox.android.coloring.epic;

import android.view.View;

/**
 * Forwards any click on the bound view to the activity's togglePalette.
 */
final class PaintPaletteClickListener implements View.OnClickListener {

	final APaintActivity activity;

	PaintPaletteClickListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.togglePalette();
	}
}
