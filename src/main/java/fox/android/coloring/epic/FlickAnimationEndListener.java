package fox.android.coloring.epic;

import android.view.animation.Animation;
import com.jargon.net.transfer.AddressCodec;
import com.jargon.net.transfer.NetworkUtil;
import com.jargon.net.transfer.Transfer;
import fox.android.coloring.epic.packet.DataPacket;
import transport.share.ShareUploader;

/**
 * Once the flick animation ends, uploads a packet for the current storybook, then resets and
 * redraws the page.
 */
final class FlickAnimationEndListener implements Animation.AnimationListener {

	final AStorybookFlickActivity activity;
	private final Transfer sender;
	
	FlickAnimationEndListener(final AStorybookFlickActivity activity, final Transfer sender) {
		this.activity = activity;
		this.sender = sender;
	}
	
	@Override
	public void onAnimationEnd(final Animation animation) {
		// The count is read from the sender when the animation ends, not when the listener was
		// made.
		final DataPacket envelope = new DataPacket(1, 1);
		envelope.stamp = AddressCodec.encode(NetworkUtil.getLocalAddress().getHostAddress());
		envelope.count = this.sender.getCount();
		envelope.label = "EpicColoring_storybooks";
		envelope.level = EpicModelController.getInstance().getStorybookId();
		ShareUploader.send(envelope.toBytes());
		// The reset runs after the upload call, so the next flick starts from a fresh animation.
		this.activity.resetAnimation();
		this.activity.updateDisplay();
	}

	@Override
	public void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public void onAnimationStart(final Animation animation) {
	}

}
