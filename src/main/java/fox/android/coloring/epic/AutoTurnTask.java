package fox.android.coloring.epic;

/**
 * Posted by the reader's 10-second timer: turns one page forward.
 */
final class AutoTurnTask implements Runnable {

	final AStorybookViewActivity activity;

	AutoTurnTask(final AStorybookViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.turnPage(true);
	}

}
