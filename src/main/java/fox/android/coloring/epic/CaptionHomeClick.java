package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click asks the caption activity to show its confirm dialog.
 */
final class CaptionHomeClick implements View.OnClickListener {

	final AStorybookCaptionActivity activity;
	
	CaptionHomeClick(final AStorybookCaptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.showConfirmDialog();
	}

}
