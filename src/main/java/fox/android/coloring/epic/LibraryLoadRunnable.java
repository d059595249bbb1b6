package fox.android.coloring.epic;

/**
 * Posted work that loads the storybook list in the library activity.
 */
final class LibraryLoadRunnable implements Runnable {

	final AStorybookLibraryActivity activity;
	
	LibraryLoadRunnable(final AStorybookLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.loadStorybooks();
	}

}
