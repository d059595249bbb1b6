/*
 * Runnable that calls the home activity's refresh whenever it is run.
 */
package fox.android.coloring.epic;

final class RefreshRunnable implements Runnable {
    final AHomeActivity activity;

    RefreshRunnable(AHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.refresh();
    }
}
