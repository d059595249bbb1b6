package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click returns from the caption screen through openBuild.
 */
final class CaptionBackClick implements View.OnClickListener {

	final AStorybookCaptionActivity activity;
	
	CaptionBackClick(final AStorybookCaptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.openBuild();
	}

}
