/*
 * Runnable that resets the flick state, then shows the transfer dialog with its spinner animation
 * running. It builds the dialog only when none is set.
 */
package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

final class ShowTransferDialogTask implements Runnable {

	private final Context context;
	final AFlickActivity activity;
	
	ShowTransferDialogTask(AFlickActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void run() {
        activity.resetFlick();
        // The null check keeps a second run from stacking another dialog over the one already
        // showing.
        if (activity.transferDialog == null) {
            activity.transferDialog = new Dialog(context, R.style.dialog);
            activity.transferDialog.setContentView(R.layout.dialog_flick_transfer);
            ImageView iv = (ImageView)activity.transferDialog.findViewById(R.id.spinner);
            // The spinner ImageView's drawable must be an AnimationDrawable for this cast; the
            // animation is started before the dialog is shown.
            AnimationDrawable spinner = (AnimationDrawable)iv.getDrawable();
            spinner.start();
            activity.transferDialog.show();
        }
	}
}
