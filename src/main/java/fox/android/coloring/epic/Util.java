/*
 * Static helpers for saving and showing pictures. They scale a bitmap to fill a fixed poster or
 * thumbnail size, and save a PNG to the storage root, notifying the media scanner. They list or
 * check saved pictures by their name pattern, and open a web link or another app, falling back to
 * its market page. lastSavedPath carries the path of the latest save to later callers.
 */
package fox.android.coloring.epic;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

final class Util {

    /**
     * Path of the most recent successful save; it stays empty until the first one.
     */
    static String lastSavedPath = "";

    /**
     * Draws the whole source into a 768x885 bitmap at the larger of the two ratios, centered, so
     * it fills the target and the overflow on one axis is cut off. Example: a 400x400 source takes
     * max(1.92, 2.2125) = 2.2125, so it is drawn 885x885 at x offset -58.5 and y 0.
     */
    static Bitmap scaleToPoster(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float newWidth = 768f, newHeight = 885f;
        RectF targetRect = new RectF();

        // scale to fill the poster, cropping the overflow
        float max = Math.max(newWidth / width, newHeight / height);

        float xMid = (newWidth - (width * max)) / 2f;
        float yMid = (newHeight - (height * max)) / 2f;

        targetRect.set(xMid, yMid, xMid + (width * max), yMid + (height * max));
        // The result is a new bitmap with the source's config; the source itself is not drawn on.
        Bitmap dstBmp = Bitmap.createBitmap((int)newWidth, (int)newHeight, bmp.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawBitmap(bmp, null, targetRect, null);

		return dstBmp;
    }

    static void saveToGallery(Context context, Bitmap bitmap) throws IOException {
        File root = Environment.getExternalStorageDirectory();
        // The clock's last 5 digits, zero-padded, name the file, so names repeat every 100 seconds
        // and can replace an earlier file with the same name.
        long epoch = System.currentTimeMillis() % 100000;

        // Adding 100000 and dropping the first digit pads to five digits: epoch 42 gives 100042,
        // so the file is EpicColoring_00042.png.
        File file = new File(root, "EpicColoring_" + String.valueOf(100000 + epoch).substring(1) + ".png");
        OutputStream out = null;
        try {
            // On a write failure the IOException is logged and rethrown, and lastSavedPath keeps
            // its previous value.
            root.mkdirs();
            out = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                // PNG is a lossless format, the compression factor (100) is ignored
            out.close();

            // Set only after the PNG is written and the stream closed; the media scanner is then
            // told about the new file.
            lastSavedPath = file.getAbsolutePath();
            new MediaScanNotifier(context, lastSavedPath, "image/png").scan();
        } catch (IOException e) {
            Log.w("ExternalStorage", "Error writing " + file, e);
            throw e;
        }
    }

    /**
     * Opens the URL with whatever app handles ACTION_VIEW; any failure, such as no handler, is
     * printed and swallowed.
     */
    static void openBrowser(Context context, String url) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                Log.d("EPIC", "Util.browser OK");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved pictures, EpicColoring_*.png in the storage root, in no order; none where the
     * root can't be read.
     */
    static File[] savedPictures() {
        File[] found = Environment.getExternalStorageDirectory().listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.getName().startsWith("EpicColoring_") && file.getName().endsWith(".png");
            }
        });
        return found == null ? new File[0] : found;
    }

    /**
     * Returns true when no saved picture exists. When the root can't be listed, list returns null,
     * and the exception from the loop is caught as no saved image.
     */
    static boolean hasNoSavedImage() {
        try {
            for (String name : Environment.getExternalStorageDirectory().list())
                if (name.startsWith("EpicColoring_") && name.endsWith(".png"))
                    return false;
            return true;
        } catch (Exception e) {
            return true;
        }
    }

    /**
     * Same fill-and-crop as scaleToPoster, into 460x590. Example: a 600x400 source takes
     * max(0.767, 1.475) = 1.475, so it is drawn 885x590 at x offset -212.5.
     */
    static Bitmap scaleToThumb(Bitmap bmp) {
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        float newWidth = 460f, newHeight = 590f;
        RectF targetRect = new RectF();

        // scale to fill the thumbnail, cropping the overflow
        float max = Math.max(newWidth / width, newHeight / height);

        float xMid = (newWidth - (width * max)) / 2f;
        float yMid = (newHeight - (height * max)) / 2f;

        targetRect.set(xMid, yMid, xMid + (width * max), yMid + (height * max));
        Bitmap dstBmp = Bitmap.createBitmap((int)newWidth, (int)newHeight, bmp.getConfig());
        Canvas canvas = new Canvas(dstBmp);
        canvas.drawBitmap(bmp, null, targetRect, null);

        return dstBmp;
    }

    static void openOrInstallApp(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // For an app that isn't installed, this returns null; addCategory then throws, and
            // that or any launch failure falls back to the market page.
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(intent);
        } catch (Exception e) {
            // A device with no market handler leaves the tap without effect.
            Intent intent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id="+packageName));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException notFound) {
                Log.d("EPIC", "Util.market", notFound);
            }
        }
    }
}
