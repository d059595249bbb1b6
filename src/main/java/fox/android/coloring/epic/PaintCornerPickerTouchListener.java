/*
 * Touch listener for the zoom dialog's four corner views. On ACTION_DOWN it stores the page index
 * for the touched corner in the model, cancels the dialog, resets the zoom button and redraws the
 * page, the outline and every coloring layer at the new scale.
 */
package fox.android.coloring.epic;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

final class PaintCornerPickerTouchListener implements View.OnTouchListener {
	private final Dialog dialog;
	final APaintActivity activity;
	private final LayerProvider document;

	PaintCornerPickerTouchListener(final APaintActivity activity,
			final Dialog dialog, final LayerProvider document) {
		this.activity = activity;
		this.dialog = dialog;
		this.document = document;
	}

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		final int action = event.getAction();
		// Only the initial press acts; moves and releases return false and change nothing.
		if (action == MotionEvent.ACTION_DOWN) {
			// The touched corner picks the quarter of the page to show
			if (v.equals(dialog.findViewById(R.id.topleft)))
				EpicModelController.getInstance().setPageIndex(1);
			else if (v.equals(dialog.findViewById(R.id.topright)))
				EpicModelController.getInstance().setPageIndex(2);
			else if (v.equals(dialog.findViewById(R.id.bottomleft)))
				EpicModelController.getInstance().setPageIndex(3);
			else if (v.equals(dialog.findViewById(R.id.bottomright)))
				EpicModelController.getInstance().setPageIndex(4);
			// Reached even when the touched view matches no corner: the page index is then left
			// unchanged, but the dialog still closes and every view is refreshed. Calling cancel
			// rather than dismiss also triggers the dialog's cancel listener if one is set.
			dialog.cancel();

			activity.zoomButton.setSelected(false);
			// After a corner is picked the zoom button shows the zoom-out image.
			activity.zoomButton.setBackgroundResource(R.drawable.paint_button_zoom_out);
			final VPageView vpv = (VPageView) activity
					.findViewById(R.id.vpageview);
			vpv.refresh();
			final VOutlineView vov = (VOutlineView) activity
					.findViewById(R.id.voutlineview);
			vov.refresh();
			// getLayers must hold only ColoringView items, or the loop throws ClassCastException.
			// Each layer recomputes its scale for the new page index.
			for (final ColoringView coloringView : (List<ColoringView>) document.getLayers()) {
				coloringView.updateScale();
			}
			return true;

		} else
			return false;
	}

}
