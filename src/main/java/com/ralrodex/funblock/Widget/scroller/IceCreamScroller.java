/*
 * OverScroller-backed scroller whose computeScrollOffset goes straight to the platform scroller,
 * with none of the parent's flingPending step.
 */
package com.ralrodex.funblock.Widget.scroller;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class IceCreamScroller extends GingerbreadScroller {
    public IceCreamScroller(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
