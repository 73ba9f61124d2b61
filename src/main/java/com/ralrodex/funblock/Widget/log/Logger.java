/*
 * Logging contract taking tagged debug and info messages.
 */
package com.ralrodex.funblock.Widget.log;

public interface Logger {

    public int debug(String tag, String msg);

    public int info(String tag, String msg);
}
