/*
 * Animation listener that makes the given view invisible once the animation ends and ignores start
 * and repeat events.
 */
package fox.android.coloring.epic;

import android.view.View;
import android.view.animation.Animation;

final class HideViewOnAnimationEndListener implements
		Animation.AnimationListener {

	final APaintActivity activity;
	private final View view;

	HideViewOnAnimationEndListener(final APaintActivity activity,
			final View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		// INVISIBLE rather than GONE keeps the view's space in the layout.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}

	@Override
	public final void onAnimationStart(final Animation animation) {
	}

}
