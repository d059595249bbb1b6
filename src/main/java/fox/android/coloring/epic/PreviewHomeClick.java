/*
 * Forwards any click on the bound view to the preview activity's goHome method.
 */
package fox.android.coloring.epic;

import android.view.View;

final class PreviewHomeClick implements View.OnClickListener {

	final AStorybookPreviewActivity activity;
	
	PreviewHomeClick(final AStorybookPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goHome();
	}
	
}
