package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click returns from the caption screen through openBuild.
 */
final class CaptionActionDClick implements View.OnClickListener {

	final AStorybookCaptionActivity activity;
	
	CaptionActionDClick(final AStorybookCaptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.openBuild();
	}

}
