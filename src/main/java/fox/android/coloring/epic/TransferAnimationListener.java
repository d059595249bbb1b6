/*
 * Animation listener that acts only when the animation ends. At that point it shows the transfer
 * dialog with its spinner running. It then builds a data packet holding the encoded local host
 * address and the transfer's count, sends the packet's bytes through the share uploader, and
 * resets the flick state.
 */
package fox.android.coloring.epic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.jargon.net.transfer.AddressCodec;
import com.jargon.net.transfer.NetworkUtil;
import com.jargon.net.transfer.Transfer;

import transport.share.ShareUploader;
import fox.android.coloring.epic.packet.DataPacket;

final class TransferAnimationListener implements Animation.AnimationListener {
	
	private final Context context;
	final AFlickActivity activity;
	private final Transfer transfer;
	
	TransferAnimationListener(AFlickActivity activity, Context context, Transfer transfer) {
		this.activity = activity;
		this.context = context;
		this.transfer = transfer;
	}

	@Override
	public final void onAnimationStart(Animation animation) {}

	@Override
	public final void onAnimationRepeat(Animation animation) {}

    @Override
    public final void onAnimationEnd(Animation animation) {

        activity.transferDialog = new Dialog(context, R.style.dialog);
        activity.transferDialog.setContentView(R.layout.dialog_flick_transfer);
        ImageView iv = (ImageView)activity.transferDialog.findViewById(R.id.spinner);
        // The spinner view's drawable must be an AnimationDrawable for this cast to hold.
        AnimationDrawable spinner = (AnimationDrawable)iv.getDrawable();
        spinner.start();
        activity.transferDialog.show();

        final DataPacket out = new DataPacket();
        // The local address must be available here; its host string is encoded into the packet's
        // stamp.
        out.stamp = AddressCodec.encode(NetworkUtil.getLocalAddress().getHostAddress());
        out.count = transfer.getCount();
        ShareUploader.send(out.toBytes());
        // resetFlick runs only after send returns, so an exception in building or sending the
        // packet skips it.
        activity.resetFlick();
    }
}
