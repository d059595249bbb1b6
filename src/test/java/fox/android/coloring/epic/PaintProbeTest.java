package fox.android.coloring.epic;

import android.graphics.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaintProbeTest {
    @Test
    public void probe() {
        Bitmap o = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.drawable.back_o_00).copy(Bitmap.Config.ARGB_8888, true);
        System.out.println("PROBE o hasAlpha " + o.hasAlpha() + " premul " + o.isPremultiplied());
        int[] row = new int[400]; o.getPixels(row, 0, 400, 0, 0, 400, 1); java.util.Arrays.fill(row, 0); o.setPixels(row, 0, 400, 0, 0, 400, 1);
        System.out.println("PROBE after setPixels " + Integer.toHexString(o.getPixel(5, 0)) + " hasAlpha " + o.hasAlpha());
        Bitmap s = Bitmap.createScaledBitmap(o, 562, 422, false);
        System.out.println("PROBE scaled " + Integer.toHexString(s.getPixel(5, 0)) + " hasAlpha " + s.hasAlpha() + " premul " + s.isPremultiplied());
        for (int mode = 0; mode < 2; mode++) {
            Bitmap b = Bitmap.createBitmap(562, 422, Bitmap.Config.ARGB_8888); b.eraseColor(0xff0076c0);
            Bitmap src = mode == 0 ? s : s.copy(Bitmap.Config.ARGB_8888, true);
            if (mode == 1) { src.setPremultiplied(true); src.setHasAlpha(true); }
            new Canvas(b).drawBitmap(src, 0, 0, new Paint());
            System.out.println("PROBE mode " + mode + " " + Integer.toHexString(b.getPixel(5, 0)));
        }
    }
}
