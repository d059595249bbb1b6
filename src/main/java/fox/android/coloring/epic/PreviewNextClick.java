/*
 * Forwards any click on the bound view to the preview activity's goNext method.
 */
package fox.android.coloring.epic;

import android.view.View;

final class PreviewNextClick implements View.OnClickListener {

	final AStorybookPreviewActivity activity;
	
	PreviewNextClick(final AStorybookPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goNext();
	}

}
