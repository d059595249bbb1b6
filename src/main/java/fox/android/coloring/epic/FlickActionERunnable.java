package fox.android.coloring.epic;

/**
 * Posted work that resets the flick activity's animation.
 */
final class FlickActionERunnable implements Runnable {

	final AStorybookFlickActivity activity;
	
	FlickActionERunnable(final AStorybookFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.resetAnimation();
	}

}
