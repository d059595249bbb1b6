/*
 * Gesture listener for a paging screen. A horizontal fling that travels more than 100 pixels at
 * more than 300 px/s steps to the previous or next item. A confirmed single tap inside the owner's
 * frame button plays a sound and clicks that button.
 */
package fox.android.coloring.epic;

import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ChooseActivityBase owner;
    /**
     * Thresholds, in pixels and pixels per second, that a fling must exceed on both counts to turn
     * a page.
     */
    private final float swipeDistance = 100, swipeVelocity = 300;

    SwipeGestureListener(ChooseActivityBase owner) {
        super();
        this.owner = owner;
    }

    @Override
    final public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    final public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The sign of the horizontal travel picks the direction: 150 px to the right at 400 px/s
        // shows the previous item, 150 px to the left shows the next, and 80 px does nothing.
        float distanceX = e2.getX() - e1.getX();
        Log.d("NXX", "dx: " + distanceX + " vx: " + velocityX);

        if (distanceX > 0) {
            // user gesture meaning scroll left
            // distance and velocity check
            if (distanceX > swipeDistance && Math.abs(velocityX) > swipeVelocity) {
                owner.showPrevious();
                return true;
            }
        } else {
            // user gesture meaning scroll right
            // distance and velocity check
            if (Math.abs(distanceX) > swipeDistance && Math.abs(velocityX) > swipeVelocity) {
                owner.showNext();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {

        Rect r = new Rect();
        int x = (int)e.getX();
        int y = (int)e.getY();

        // Tap coordinates are tested against the button's hit rectangle, which is in its parent's
        // coordinates, so the events are taken to share that space.
        owner.frameButton.getHitRect(r);
        if (r.contains(x, y)) {
            SoundEffects.getInstance().playSound(SoundEffects.next);
            owner.frameButton.performClick();
        }

        // Every confirmed tap is reported as handled, whether or not it hit the button.
        return true;
    }


}
