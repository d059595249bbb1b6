package fox.android.coloring.epic;

/**
 * Posted on the UI thread when the player closes its storybook: the reader returns to the library.
 */
final class ReturnToLibraryTask implements Runnable {

	final AStorybookViewActivity activity;

	ReturnToLibraryTask(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.openLibrary();
	}

}
