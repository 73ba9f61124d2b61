/*
 * A static helper that extracts which pointer a multi-touch action refers to.
 */
package com.ralrodex.funblock.Widget.zoom;

import android.view.MotionEvent;

/**
 * Reads the pointer index packed into a multi-touch action.
 */
public final class MotionEventHelper {

    /**
     * For ACTION_POINTER_UP of the second finger (0x0106) this gives 1.
     */
    public static int getPointerIndex(int action) {
        // The mask keeps only the index bits, and the shift moves them down to a plain number.
        return (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    }

}
