package fox.android.coloring.epic;

/**
 * Image path, caption and audio stay null until assigned.
 */
public final class TextBundle {
    String imagePath, caption, audio;
}
