package fox.android.coloring.epic;

import android.view.View;

final class PaintToolSelectClickListener implements View.OnClickListener {

	final APaintActivity activity;

	PaintToolSelectClickListener(final APaintActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Deselects all three tool buttons first so only the clicked view stays selected; which
		// button it is picks tool 0, 1 or 2.
		activity.toolButton1.setSelected(false);
		activity.toolButton2.setSelected(false);
		activity.toolButton0.setSelected(false);
		view.setSelected(true);
		if (view.equals(activity.toolButton1))
			activity.selectTool(1);
		else if (view.equals(activity.toolButton2))
			activity.selectTool(2);
		else if (view.equals(activity.toolButton0))
			activity.selectTool(0);
	}
}
