/*
 * Click listener that opens one of three links, read from string resources, in a browser, choosing
 * the link by which view was clicked.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

final class ShareDownloadLinkClickListener implements View.OnClickListener {

	final AShareActivity activity;
	private final ImageButton webButton;
	private final View webLinkView;
	private final Context context;
	private final ImageButton digitalButton;

	ShareDownloadLinkClickListener(final AShareActivity activity,
			final ImageButton webButton, final View webLinkView,
			final Context context, final ImageButton digitalButton) {
		this.activity = activity;
		this.webButton = webButton;
		this.webLinkView = webLinkView;
		this.context = context;
		this.digitalButton = digitalButton;
	}

	@Override
	public final void onClick(final View view) {
		// The web button and the web link view both open the same weblink string.
		final boolean isWebLink = view.equals(webButton)
				|| view.equals(webLinkView);
		if (isWebLink) {
			Util.openBrowser(context, activity.getResources().getString(
					R.string.weblink));
		} else {
			final boolean isDigitalLink = view.equals(digitalButton);
			if (isDigitalLink) {
				Util.openBrowser(context, activity.getResources().getString(
						R.string.digitallink));
			} else {
				// Any view that is neither a web view nor the digital button falls through to
				// here, so every other view this listener is attached to opens the dvdlink string.
				Util.openBrowser(context, activity.getResources().getString(
						R.string.dvdlink));
			}
		}
	}

}
