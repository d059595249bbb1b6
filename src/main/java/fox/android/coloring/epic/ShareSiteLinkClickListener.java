/*
 * Click listener that opens or installs one of three hard-coded app packages, chosen by whether
 * the left button, the middle button or some other view was clicked.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

final class ShareSiteLinkClickListener implements View.OnClickListener {

	final AShareActivity activity;
	private final ImageButton packageButtons[];
	private final Context context;

	ShareSiteLinkClickListener(final AShareActivity activity,
			final ImageButton leftButton, final ImageButton middleButton,
			final Context context) {
		this.activity = activity;
		this.packageButtons = new ImageButton[] { leftButton, middleButton };
		this.context = context;
	}

	@Override
	public final void onClick(final View v) {
		String packageName;
		if (v.equals(packageButtons[0])) {
			packageName = "fox.jargon.cws";
		} else if (v.equals(packageButtons[1])) {
			packageName = "jargon.android.cwa";
		} else {
			packageName = "jargon.android.cwb";
		}
		Util.openOrInstallApp(context, packageName);
	}

}
