// Stand-in for pwittchen swipe-library (com.github.pwittchen.swipe.library): gesture detection written for this app, not its code.
package com.github.pwittchen.swipe.library;

/**
 * Swipes would be detected in the MotionEvents given to dispatchTouchEvent; this app never gives
 * it any, so no detection is written here and listeners are never called.
 */
public class Swipe {
    public void addListener(SwipeListener listener) {
    }
}
