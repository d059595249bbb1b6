package fox.android.coloring.epic;

import android.view.View;

final class PreviewActionEClick implements View.OnClickListener {

	final AStorybookPreviewActivity activity;
	
	PreviewActionEClick(final AStorybookPreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goNext();
	}

}
