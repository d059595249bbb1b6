/*
 * Forwards any click on the bound view to the preview activity's goBack method.
 */
package fox.android.coloring.epic;

import android.view.View;

final class PreviewBackClick implements View.OnClickListener {

	final AStorybookPreviewActivity activity;
	
	PreviewBackClick(final AStorybookPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goBack();
	}

}
