/*
 * Sorts a fling into one of four swipe directions and calls the matching handler on the activity.
 */
package com.jalrevex.math.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_DISTANCE = 100;

    final SwipableActivity activity;

    SwipeGestureListener(SwipableActivity swipableActivity) {
        activity = swipableActivity;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A null start event gives no swipe.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // A fling shorter than 100 px on both axes is ignored; for example dx -80 and dy 30
        // returns false.
        if (Math.max(Math.abs(dx), Math.abs(dy)) < MIN_DISTANCE) {
            return false;
        }
        // The longer axis wins and a tie counts as horizontal. For example dx -150 with dy 120 is
        // a left swipe, and dx 50 with dy -200 is an up swipe.
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx < 0) {
                activity.onSwipeLeft();
            } else {
                activity.onSwipeRight();
            }
        } else if (dy < 0) {
            activity.onSwipeUp();
        } else {
            activity.onSwipeDown();
        }
        // Reports the fling as consumed only when one of the four handlers ran.
        return true;
    }
}
