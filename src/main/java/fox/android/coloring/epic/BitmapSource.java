package fox.android.coloring.epic;

import android.graphics.Bitmap;

/**
 * A view whose picture is held in a bitmap; the save reads the page, outline and layers through it.
 */
interface BitmapSource {

    Bitmap getBitmap();
}
