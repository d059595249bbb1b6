package fox.android.coloring.epic;

import android.view.View;

/**
 * Any click on the bound view calls goBack on the flick activity.
 */
final class FlickBackClick implements View.OnClickListener {

	final AStorybookFlickActivity activity;
	
	FlickBackClick(final AStorybookFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View view) {
		this.activity.goBack();
	}

}
