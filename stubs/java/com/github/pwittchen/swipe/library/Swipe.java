// Stand-in for pwittchen swipe-library (com.github.pwittchen.swipe.library): gesture detection written for this app, not its code.
package com.github.pwittchen.swipe.library;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Detects swipes in the MotionEvents given to dispatchTouchEvent: "swiping" once the finger has
 * moved more than 20 px from where it went down, "swiped" when it is lifted more than 100 px away.
 */
public class Swipe {
    private static final float SWIPING_THRESHOLD = 20;
    private static final float SWIPED_THRESHOLD = 100;
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private float xDown;
    private float yDown;

    public void addListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** True when the event ended a swipe. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        float dx = event.getX() - xDown;
        float dy = event.getY() - yDown;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getX();
                yDown = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
                    if (Math.abs(dx) > SWIPING_THRESHOLD) {
                        if (dx > 0) listener.onSwipingRight(event); else listener.onSwipingLeft(event);
                    }
                    if (Math.abs(dy) > SWIPING_THRESHOLD) {
                        if (dy > 0) listener.onSwipingDown(event); else listener.onSwipingUp(event);
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                boolean swiped = Math.abs(dx) > SWIPED_THRESHOLD || Math.abs(dy) > SWIPED_THRESHOLD;
                for (SwipeListener listener : new ArrayList<SwipeListener>(listeners)) {
                    if (Math.abs(dx) > SWIPED_THRESHOLD) {
                        if (dx > 0) listener.onSwipedRight(event); else listener.onSwipedLeft(event);
                    }
                    if (Math.abs(dy) > SWIPED_THRESHOLD) {
                        if (dy > 0) listener.onSwipedDown(event); else listener.onSwipedUp(event);
                    }
                }
                return swiped;
            default:
                return false;
        }
    }
}
