/*
 * Turns single-pointer touch events into drag and fling callbacks on a GestureListener.
 * onTouchEvent keeps lastX, lastY and a dragging flag between calls: a down resets them, a move
 * past the touch slop starts dragging and reports deltas, and an up after a drag measures velocity
 * and may report a fling. A VelocityTracker lives from each down until the next up or cancel.
 * Subclasses change where coordinates come from by overriding getEventX and getEventY.
 */
package com.ralrodex.funblock.Widget.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.ralrodex.funblock.Widget.log.LoggerHolder;

/**
 * Touch-only Gesture Detector shared among all implementations
 */
public class BaseGestureDetector implements GestureDetector {

    /**
     * Must be set before a drag starts, since onDrag and onFling are called on it without a null
     * check.
     */
    protected GestureListener listener;
    /**
     * Pixels per second as scaled for the display, matching the units that
     * computeCurrentVelocity(1000) produces.
     */
    final float minFlingVelocity;
    /**
     * Distance in pixels a pointer must travel before movement counts as a drag.
     */
    final float touchSlop;
    private VelocityTracker velocityTracker;
    private boolean dragging;
    /**
     * Reference point for the next delta; package-private so the multi-pointer subclass can reset
     * it when the tracked pointer changes.
     */
    float lastX;
    float lastY;

    public BaseGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    float getEventX(MotionEvent e) {
        return e.getX();
    }

    @Override
    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isInProgress() {
        // No scale gesture exists at this level.
        return false;
    }

    float getEventY(MotionEvent e) {
        return e.getY();
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker is taken for each gesture and recycled on up or cancel.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }
                else{
                    LoggerHolder.getLogger().info("CupcakeGestureDetector", "Velocity tracker is null");
                }

                lastX = getEventX(event);
                lastY = getEventY(event);
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                final float x = getEventX(event), y = getEventY(event);
                final float dx = x - lastX, dy = y - lastY;

                // Until dragging starts, lastX and lastY stay at the down point, so the slop test
                // measures total travel; with touchSlop 8, a move of dx=6, dy=6 gives about 8.49,
                // so dragging starts and onDrag(6, 6) fires on that same event.
                if (!dragging) {
                    dragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (dragging) {
                    listener.onDrag(dx, dy);

                    lastX = x;
                    lastY = y;

                    // Samples are added only while dragging, so velocity reflects drag motion.
                    if (null != velocityTracker) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
                if (dragging && null != velocityTracker) {
                    lastX = getEventX(event);
                    lastY = getEventY(event);

                    velocityTracker.addMovement(event);
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity(), vY = velocityTracker
                            .getYVelocity();

                    // A fling needs either axis to reach the minimum; with vX=-1200, vY=300 and a
                    // minimum of 50, the larger magnitude 1200 qualifies and onFling receives
                    // velocities 1200 and -300.
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        listener.onFling(lastX, lastY, -vX, -vY);
                    }
                }

                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Every event is reported as consumed.
        return true;
    }

}
