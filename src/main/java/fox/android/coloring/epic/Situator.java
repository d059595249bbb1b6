package fox.android.coloring.epic;

import android.util.Log;

/**
 * Works out scale, translation and viewport for fitting a page into a view; the results are left
 * in the three public holders.
 */
final class Situator {
    final ScaleInfo scale = new ScaleInfo();
    final Translation translation = new Translation();
    final Viewport viewport = new Viewport();
    final void calculate(float viewWidth, float viewHeight, float pageWidth, float pageHeight) {
        // Subtracting this from bh adds 1 to the usable height in every formula below.
        int wideBanner = -1;

        float bw = viewWidth, bh = viewHeight, dvw = pageWidth, dvh = pageHeight;

        Log.d("EPIC", "Situator.calculate " + (int)bw + "x" + (int)bh + " " + (int)dvw + "x" + (int)dvh + " " + wideBanner);

        // default situation

        scale.scaleX = 1;
        scale.scaleY = 1;
        scale.scaledWidth = dvw;
        scale.scaledHeight = dvh;
        translation.translateX = 0;
        translation.translateY = 0;
        viewport.left = 0;
        viewport.top = 0;
        viewport.width = (int)dvw;
        viewport.height = (int)dvh;

        try {
            float scaleY = bh / dvh;
            float scaleX = bw / dvw;
            // Takes the larger ratio, so the scaled page covers the view in both directions.
            float scale = scaleY > scaleX ? scaleY : scaleX;
            scaleY = scaleX = scale;
            float scaledWidth = dvw * scaleX;
            float scaledHeight = dvh * scaleY;
            float translateX = 0;
            float translateY = 0;
            // Example: view 800x480, page 400x400 takes scale 1 below, scaled size 400x400,
            // translateX 200 and translateY 40.5; nothing is left over, so the viewport is 400x400.
            // A page 400x600 takes scale 0.8, so its scaled size is 320x480.
            if (bw > bh) { // landscape
                scaleX = scaleY = dvh > bh ? bh / dvh : 1;
                scaledWidth = dvw * scaleX;
                scaledHeight = dvh * scaleY;
                translateY = (bh - wideBanner - scaledHeight) / 2f;
                translateX = Math.max(0, (bw - scaledWidth) / 2f);
                translateY = Math.max(0, translateY);
                // amount to translate down
                float extra = (translateY + scaledHeight) - (bh - wideBanner);
                if (extra > 0) {
                    // Shrinks the viewport height so the scaled content does not run past the
                    // usable view height.
                    dvh = dvh - (extra * (1 / scaleY));
                }
                this.scale.scaleX = scaleX;
                this.scale.scaleY = scaleY;
                this.scale.scaledWidth = scaledWidth;
                this.scale.scaledHeight = scaledHeight;
                this.translation.translateX = translateX;
                this.translation.translateY = translateY;
                this.viewport.left = 0;
                this.viewport.top = 0;
                this.viewport.width = (int)(dvw * scaleX);
                this.viewport.height = (int)(dvh * scaleY);
            }
            else { // portrait
                // Example: view 480x800, page 400x400 gives scale 2 and scaled size 800x800, so
                // translateX = (800 - 480) / 2 = 160.
                scaleX = scaleY = scale;
                scaledWidth = dvw * scaleX;
                scaledHeight = dvh * scaleY;
                translateY = (scaledHeight - wideBanner - bh) / 2f;
                translateX = (scaledWidth - bw) / 2f;
                translateY = Math.max(0, translateY);
                translateX = Math.max(0, translateX);

                this.scale.scaleX = scaleX;
                this.scale.scaleY = scaleY;
                this.scale.scaledWidth = scaledWidth;
                this.scale.scaledHeight = scaledHeight;
                // The content shifts left by the same amount the viewport is moved right, which
                // keeps the visible part centered.
                this.translation.translateX = -translateX;
                this.translation.translateY = 0;
                this.viewport.left = (int)translateX;
                this.viewport.top = 0;
                this.viewport.width = (int)bw;
                // The viewport height is capped at the usable view height.
                this.viewport.height = (int)(scaledHeight > (bh - wideBanner) ? bh - wideBanner : scaledHeight);
            }

            Log.d("EPIC", "Situation: scale " + scaledWidth + "x" + scaledHeight + "  trans " + translateX + "," + translateY);
        } catch (Exception e) {
            Log.d("EPIC", "situator.calculate", e);
        }
    }
}
