package fox.android.coloring.epic;

import android.os.Bundle;

/**
 * Picks the background: the frame shows the chosen option, and its open and closed images go into
 * the model for the paint screen.
 */
public final class AChooseBackActivity extends ChooseActivityBase {

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		lastIndex = EpicModelController.getLastBackIndex();
		super.onCreate(savedInstanceState);
	}

	@Override
	boolean isPoseMode() {
		return false;
	}

	@Override
	void onIndexChanged(final int currentIndex) {
		final BackSet backSet = EpicModelController.getBackSet(currentIndex);
		final EpicModelController model = EpicModelController.getInstance();
		model.setBackClosedRes(backSet.closedRes);
		model.setBackOpenRes(backSet.openRes);
		frameButton.setImageResource(backSet.chooseRes);
	}
}
