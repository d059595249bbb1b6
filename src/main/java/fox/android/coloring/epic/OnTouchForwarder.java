/*
 * Touch listener that feeds each touch event to the owner's gesture detector, reading the field on
 * every call, and returns the detector's result.
 */
package fox.android.coloring.epic;

import android.view.MotionEvent;
import android.view.View;

final class OnTouchForwarder implements View.OnTouchListener {
    final ChooseActivityBase owner;
    OnTouchForwarder(ChooseActivityBase owner) {
        this.owner = owner;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent e) {
        return owner.gestureDetector.onTouchEvent(e);
    }
}
