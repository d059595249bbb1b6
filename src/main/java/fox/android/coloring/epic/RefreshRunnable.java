package fox.android.coloring.epic;

/**
 * Wraps activity.refresh() so it can be posted to a handler.
 */
final class RefreshRunnable implements Runnable {
    final AHomeActivity activity;

    RefreshRunnable(AHomeActivity aH) {
        this.activity = aH;
    }

    @Override
    public final void run() {
        this.activity.refresh();
    }
}
