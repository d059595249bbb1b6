/*
 * Click listener shared by the three tool buttons: it clears all three selections, marks the
 * clicked view as selected and maps that view to a tool number.
 */
package fox.android.coloring.epic;

import android.view.View;

final class PaintToolSelectClickListener implements View.OnClickListener {

	final APaintActivity activity;

	PaintToolSelectClickListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		activity.bigBrushButton.setSelected(false);
		activity.smallBrushButton.setSelected(false);
		activity.bucketButton.setSelected(false);
		view.setSelected(true);
		// The big brush is tool 1, the small brush tool 2 and the bucket tool 0. Any other view is
		// marked selected but picks no tool.
		if (view.equals(activity.bigBrushButton))
			APaintActivity.selectTool(activity, 1);
		else if (view.equals(activity.smallBrushButton))
			APaintActivity.selectTool(activity, 2);
		else if (view.equals(activity.bucketButton))
			APaintActivity.selectTool(activity, 0);
	}
}
