package fox.android.coloring.epic;

/**
 * Posted work that redraws the flick activity's display.
 */
final class FlickActionGRunnable implements Runnable {

	final AStorybookFlickActivity activity;
	
	FlickActionGRunnable(final AStorybookFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.updateDisplay();
	}

}
