/*
 * Logger that writes to Android logcat and returns the platform call's result.
 */
package com.ralrodex.funblock.Widget.log;

import android.util.Log;

public class LogcatLogger implements Logger {

    @Override
    public int debug(String tag, String msg) {
        return Log.d(tag, msg);
    }


    @Override
    public int info(String tag, String msg) {
        return Log.i(tag, msg);
    }

}
