package fox.android.coloring.epic;

import android.view.View;

final class PreviewActionDClick implements View.OnClickListener {

	final AStorybookPreviewActivity activity;
	
	PreviewActionDClick(final AStorybookPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goBack();
	}

}
