/*
 * Makes drags follow one tracked pointer during multi-touch. onTouchEvent updates the active
 * pointer id from the masked action, maps that id to an index in the current event, and then
 * passes the event to the base logic, which reads coordinates through the overridden getEventX and
 * getEventY. When the tracked pointer lifts, tracking moves to another pointer and lastX and lastY
 * are reset, so the next delta does not jump.
 */
package com.ralrodex.funblock.Widget.gesture;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

import com.ralrodex.funblock.Widget.zoom.MotionEventHelper;

/**
 * Gesture detector that follows the active pointer across multi-touch events
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MultiPointerGestureDetector extends BaseGestureDetector {

    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;
    private int activePointerIndex = 0;

    public MultiPointerGestureDetector(Context context) {
        super(context);
    }

    @Override
    float getEventX(MotionEvent e) {
        float x;
        try {
            // If the index lookup throws, for example when findPointerIndex returned -1, the
            // event's first-pointer coordinate is used instead.
            x = e.getX(activePointerIndex);
        }
        catch (Exception ex) {
            x = e.getX();
        }
        return x;
    }

    @Override
    float getEventY(MotionEvent e) {
        float y;
        try {
            y = e.getY(activePointerIndex);

        }
        catch (Exception ex) {
            y = e.getY();
        }
        return y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking is needed to see ACTION_POINTER_UP, because the pointer index is packed into the
        // upper bits of the action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                 break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventHelper.getPointerIndex(event.getAction());
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // Switches to the other of the first two pointers: if the tracked pointer at
                    // index 0 lifts, the pointer at index 1 takes over.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    // Moving the reference to the new pointer keeps the next delta from jumping by
                    // the distance between fingers.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }

        // Recomputed for every event because a pointer's index can change between events while its
        // id stays the same; with no active id, pointer id 0 is looked up.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(event);
    }
}
