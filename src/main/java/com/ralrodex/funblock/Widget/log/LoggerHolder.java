/*
 * Gives global access to one shared Logger, logcat by default.
 */
package com.ralrodex.funblock.Widget.log;

public final class LoggerHolder {

        private static Logger logger = new LogcatLogger();

        public static Logger getLogger() {
            return logger;
        }

}
