package fox.android.coloring.epic;

/**
 * Title, url and body stay null until assigned.
 */
public final class TextBundle {
    String title, url, body;
}
