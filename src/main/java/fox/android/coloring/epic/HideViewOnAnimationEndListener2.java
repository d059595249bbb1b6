package fox.android.coloring.epic;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the view INVISIBLE at animation end, so it still occupies layout space. Start and repeat
 * events do nothing.
 */
final class HideViewOnAnimationEndListener2 implements
		Animation.AnimationListener {

	final APaintActivity activity;
	private final View view;

	HideViewOnAnimationEndListener2(final APaintActivity activity,
			final View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

}
