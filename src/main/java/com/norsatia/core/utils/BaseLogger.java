/*
 * Base for loggers: subclasses implement log for each level and may reuse the default tag and a
 * plain writer to standard output.
 */
package com.norsatia.core.utils;

import com.norsatia.core.utils.MyLog.MyLogManager.Level;

abstract class BaseLogger {

    public abstract void log(Level level, String msg);

    protected String getTag() {
        return "MyLog";
    }

    protected void printLine(String tag, String msg) {
        System.out.println(tag + ": " + msg);
    }
}
