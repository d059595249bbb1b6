package fox.android.coloring.epic;

import android.os.Bundle;
import android.widget.ImageView;

/**
 * Picks the pose: the frame shows the chosen option with its decor, and the option's open and
 * closed images go into the model for the paint screen.
 */
public final class AChoosePoseActivity extends ChooseActivityBase {
	private ImageView decorView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		lastIndex = EpicModelController.getLastPoseIndex();
		super.onCreate(savedInstanceState);
		decorView = (ImageView) findViewById(R.id.choose_decor);
	}

	@Override
	boolean isPoseMode() {
		return true;
	}

	@Override
	void onIndexChanged(final int currentIndex) {
		final PoseSet poseSet = EpicModelController.getPoseSet(currentIndex);
		final EpicModelController model = EpicModelController.getInstance();
		model.setPoseClosedRes(poseSet.closedRes);
		model.setPoseOpenRes(poseSet.openRes);
		frameButton.setImageResource(poseSet.chooseRes);
		decorView.setImageResource(poseSet.decorRes);
		decorView.setPadding(0, poseSet.offset, 0, 0);
	}
}
