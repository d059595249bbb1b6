package fox.android.coloring.epic;

/**
 * Posted work that shows the activity's dialog with id 10.
 */
final class FlickShowDialogRunnable implements Runnable {

	final AStorybookFlickActivity activity;
	
	FlickShowDialogRunnable(final AStorybookFlickActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.showDialog(10);
	}

}
