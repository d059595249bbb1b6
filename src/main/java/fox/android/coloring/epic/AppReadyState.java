package fox.android.coloring.epic;

/**
 * The application's flags; CEApplication guards every access with this object's lock.
 */
final class AppReadyState {
    final CEApplication application;
    boolean ready = true;
    boolean suspended;
    boolean homeward;

    AppReadyState(CEApplication application) {
        this.application = application;
    }
}
