/*
 * Fling scroller backed by OverScroller, which allows travel past the bounds by the given
 * overscroll distances. Each call is forwarded to the platform scroller. When flingPending is set,
 * computeScrollOffset first advances the scroller one step and clears the flag before returning a
 * second step's result.
 */
package com.ralrodex.funblock.Widget.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GingerbreadScroller extends ScrollerBase {

    protected final OverScroller scroller;
    private boolean flingPending = false;

    public GingerbreadScroller(Context context) {
        scroller = new OverScroller(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
            int minY, int maxY, int overX, int overY) {
        // overX and overY are how far a fling may go past min and max before springing back.
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
    }

    @Override
    public void forceFinished(boolean finished) {
        scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScrollOffset() {
        if (flingPending) {
            scroller.computeScrollOffset();

            flingPending = false;
        }
        // True while the animation still has positions to report.
        return scroller.computeScrollOffset();
    }

    @Override
    public boolean isFinished() {
        return scroller.isFinished();
    }

    @Override
    public int getCurrX() {
        return scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return scroller.getCurrY();
    }

}
