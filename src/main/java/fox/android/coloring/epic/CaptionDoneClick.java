package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click calls saveCaptionAndContinue on the caption activity.
 */
final class CaptionDoneClick implements View.OnClickListener {

	final AStorybookCaptionActivity activity;
	
	CaptionDoneClick(final AStorybookCaptionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.saveCaptionAndContinue();
	}

}
