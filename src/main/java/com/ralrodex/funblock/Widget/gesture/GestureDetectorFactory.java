/*
 * Chooses a detector by the running API level: the single-pointer base below Eclair, the
 * multi-pointer one below Froyo, and the scale-aware one otherwise. It then attaches the listener,
 * so callers receive a detector that is ready for touch events.
 */
package com.ralrodex.funblock.Widget.gesture;

import android.content.Context;
import android.os.Build;

public final class GestureDetectorFactory {

    public static GestureDetector create(Context context, GestureListener listener) {
        GestureDetector detector;
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < Build.VERSION_CODES.ECLAIR) {
            detector = new BaseGestureDetector(context);
        }
        else if (sdkVersion < Build.VERSION_CODES.FROYO) {
            detector = new MultiPointerGestureDetector(context);
        }
        else {
            detector = new ScaleAwareGestureDetector(context);
        }

        detector.setListener(listener);

        return detector;
    }

}
