package fox.android.coloring.epic;

/**
 * Posted work that redraws the flick activity's display.
 */
final class FlickUpdateDisplayRunnable implements Runnable {

	final AStorybookFlickActivity activity;
	
	FlickUpdateDisplayRunnable(final AStorybookFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.updateDisplay();
	}

}
