/*
 * Click listener that opens or installs an app, taking the package name from the launcher entries
 * list according to which button was clicked.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

final class ShareItemLinkClickListener implements View.OnClickListener {

	final AShareActivity activity;
	private final List packages;
	private final ImageButton packageButtons[];
	private final Context context;

	ShareItemLinkClickListener(final AShareActivity activity,
			final ImageButton leftButton, final List launchers,
			final ImageButton middleButton, final Context context) {
		this.activity = activity;
		// The constructor takes the list as its third argument, between the two buttons.
		this.packageButtons = new ImageButton[] { leftButton, middleButton };
		packages = launchers;
		this.context = context;
	}

	@Override
	public final void onClick(final View v) {
		String packageName;
		// The left button uses entry 0, the middle button entry 1, and any other view entry 2. The
		// list therefore needs three LauncherEntry items whenever a third view uses this listener,
		// or get throws IndexOutOfBoundsException.
		if (v.equals(packageButtons[0]))
			packageName = ((LauncherEntry) packages.get(0)).packageName;
		else if (v.equals(packageButtons[1]))
			packageName = ((LauncherEntry) packages.get(1)).packageName;
		else
			packageName = ((LauncherEntry) packages.get(2)).packageName;
		Util.openOrInstallApp(context, packageName);
	}

}
