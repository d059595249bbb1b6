package fox.android.coloring.epic;

/**
 * Posted work that loads the storybook list in the library activity.
 */
final class LibraryActionFRunnable implements Runnable {

	final AStorybookLibraryActivity activity;
	
	LibraryActionFRunnable(final AStorybookLibraryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.loadStorybooks();
	}

}
