// Stand-in for pwittchen swipe-library (com.github.pwittchen.swipe.library): not its code.
package com.github.pwittchen.swipe.library;

import android.view.MotionEvent;

/** "Swiping" is called while the finger moves past the threshold, "swiped" when it is lifted after a swipe. */
public interface SwipeListener {
    void onSwipingLeft(MotionEvent event);

    void onSwipedLeft(MotionEvent event);

    void onSwipingRight(MotionEvent event);

    void onSwipedRight(MotionEvent event);

    void onSwipingUp(MotionEvent event);

    void onSwipedUp(MotionEvent event);

    void onSwipingDown(MotionEvent event);

    void onSwipedDown(MotionEvent event);
}
