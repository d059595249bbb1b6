package fox.android.coloring.epic;

/**
 * Posted work that resets the flick activity's animation.
 */
final class FlickResetRunnable implements Runnable {

	final AStorybookFlickActivity activity;
	
	FlickResetRunnable(final AStorybookFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.resetAnimation();
	}

}
