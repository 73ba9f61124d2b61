/*
 * Puts fling work behind one abstract API whose platform variant is chosen in create, so callers
 * hold only a ScrollerBase.
 */
package com.ralrodex.funblock.Widget.scroller;

import android.content.Context;
import android.os.Build;

/**
 * Fling scroller contract shared by the Legacy, Gingerbread and IceCream variants; create picks
 * the one the platform supports.
 */
public abstract class ScrollerBase {

    public static ScrollerBase create(Context context) {
        final int sdkVersion = Build.VERSION.SDK_INT;
        // OverScroller exists from API 9; from API 14 it needs no pending-fling step.
        if (sdkVersion < Build.VERSION_CODES.GINGERBREAD) {
            return new LegacyScroller(context);
        }
        else if (sdkVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return new GingerbreadScroller(context);
        }
        return new IceCreamScroller(context);
    }

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX,
            int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    /**
     * Callers step a fling by calling this each frame and reading getCurrX and getCurrY while it
     * returns true.
     */
    public abstract boolean computeScrollOffset();

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();

}
