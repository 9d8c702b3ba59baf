// Stand-in for pwittchen swipe-library (com.github.pwittchen.swipe.library): gesture detection written for this app, not its code.
package com.github.pwittchen.swipe.library;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Detects swipes in the MotionEvents given to dispatchTouchEvent. The direction is the larger of
 * the horizontal and vertical moves since the finger went down; a move counts once it passes the
 * threshold in pixels.
 */
public class Swipe {
    private final int swipingThreshold;
    private final int swipedThreshold;
    private final List<SwipeListener> listeners = new ArrayList<SwipeListener>();
    private float downX;
    private float downY;

    public Swipe() {
        this(20, 100);
    }

    public Swipe(int swipingThreshold, int swipedThreshold) {
        this.swipingThreshold = swipingThreshold;
        this.swipedThreshold = swipedThreshold;
    }

    /** Every listener added is called. */
    public void addListener(SwipeListener listener) {
        listeners.add(listener);
    }

    /** Returns true when the event was part of a swipe that was reported. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                return report(event, swipingThreshold, false);
            case MotionEvent.ACTION_UP:
                return report(event, swipedThreshold, true);
            default:
                return false;
        }
    }

    private boolean report(MotionEvent event, int threshold, boolean ended) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        boolean horizontal = Math.abs(dx) >= Math.abs(dy);
        if (Math.abs(horizontal ? dx : dy) < threshold) {
            return false;
        }
        for (SwipeListener l : new ArrayList<SwipeListener>(listeners)) {
            if (horizontal && dx < 0) {
                if (ended) l.onSwipedLeft(event); else l.onSwipingLeft(event);
            } else if (horizontal) {
                if (ended) l.onSwipedRight(event); else l.onSwipingRight(event);
            } else if (dy < 0) {
                if (ended) l.onSwipedUp(event); else l.onSwipingUp(event);
            } else {
                if (ended) l.onSwipedDown(event); else l.onSwipingDown(event);
            }
        }
        return true;
    }
}
