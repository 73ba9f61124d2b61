/*
 * Sends tagged debug, error and info messages to the Android log, but only when the flag computed
 * at class load is false.
 */
package com.ralrodex.funblock.util;

import android.util.Log;

import com.ralrodex.funblock.FunBlockApplication;

public class DebugLog {
    /**
     * Read once from the application's network check when the class is first used, so later
     * changes are not seen.
     */
    private static final boolean disabled = FunBlockApplication.getInstance().isNetworkAvailable();

    public static void debug(String msg) {
        if (!disabled) {
            Log.d("FUN_BLOCK", "  ----- " + msg);
        }
    }

    public static void error(String msg) {
        if (!disabled) {
            Log.e("FUN_BLOCK", "  ----- " + msg);
        }
    }

    public static void info(String msg) {
        if (!disabled) {
            Log.i("FUN_BLOCK", "  ----- " + msg);
        }
    }
}
