/*
 * Turns gestures from a GestureDetector into calls on a shared ChartHost: a touch-down hides the
 * choice line, a long press shows it, and single taps are paired into a double tap. The pairing
 * uses the host's lastTapTime field, so the timing state lives on the host.
 */
package com.rensadex.finance.chart;

import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

class ChartGestureListener implements GestureDetector.OnGestureListener {
    /**
     * Receives every call this listener makes: setChoiceline, lastTapTime and
     * listener.onDoubleTap.
     */
    final ChartHost host;

    ChartGestureListener(ChartHost host) {
        this.host = host;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        host.setChoiceline(false);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Two taps within 500 ms of uptime count as a double tap. lastTapTime is cleared
        // afterwards, so a third quick tap starts a new pair.
        if (host.lastTapTime != 0 && SystemClock.uptimeMillis() - host.lastTapTime < 500L) {
            host.lastTapTime = 0;
            host.listener.onDoubleTap();
        } else {
            host.lastTapTime = SystemClock.uptimeMillis();
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        host.setChoiceline(true);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
