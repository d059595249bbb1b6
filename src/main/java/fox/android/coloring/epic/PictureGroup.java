/*
 * Holds a group's id, title and a raw list of images.
 */
package fox.android.coloring.epic;

import java.util.List;

final class PictureGroup {
    int id;
    String title;
    List images;
}
