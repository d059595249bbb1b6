/*
 * Holds one path and its MIME type; scan passes them to MediaScannerConnection.scanFile, which
 * later calls onScanCompleted on this object to log the outcome.
 */
package fox.android.coloring.epic;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * Asks the media scanner to index one saved file, so it shows in gallery apps.
 */
final class MediaScanNotifier implements MediaScannerConnection.OnScanCompletedListener {

    private final Context context;
    private final String path;
    private final String mime;

    MediaScanNotifier(Context context, String path, String mime) {
        this.context = context;
        this.path = path;
        this.mime = mime;
    }

    final void scan() {
        // The application context is passed, so the scan does not keep a reference to an activity
        // that may close before it ends.
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[] {path},
                new String[] {mime}, this);
    }

    @Override
    public void onScanCompleted(String scannedPath, Uri uri) {
        Log.d("EPIC", "MediaScanNotifier scanned " + scannedPath + " -> " + uri);
    }
}
