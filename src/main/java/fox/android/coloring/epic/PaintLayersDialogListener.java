/*
 * Dialog result listener that dismisses the dialog and, when the result is 1, erases the drawing
 * by clearing the page view and the canvas of every coloring layer; other results change nothing.
 */
package fox.android.coloring.epic;

import android.view.View;

import java.util.List;

final class PaintLayersDialogListener implements DialogResultListener {

	final APaintActivity activity;
	private final LayerProvider document;

	PaintLayersDialogListener(final APaintActivity activity,
			final LayerProvider document) {
		this.activity = activity;
		this.document = document;
	}

	@Override
	public final void onResult(final DialogHolder dialogHolder) {
		dialogHolder.dialog.dismiss();
		switch (dialogHolder.result) {
		case 1:
			final View firstLayer = activity.findViewById(R.id.vpageview);
			// The instanceof check skips clearPage when the view is missing or of another type,
			// since a null from findViewById also fails it.
			if (firstLayer instanceof VPageView) {
				final VPageView vpv = (VPageView) firstLayer;
				vpv.clearPage();
			}
			// getLayers must hold only ColoringView items for this cast to hold.
			for (final ColoringView coloringView : (List<ColoringView>) document.getLayers()) {
				coloringView.clearCanvas();
			}
		}
	}

}
