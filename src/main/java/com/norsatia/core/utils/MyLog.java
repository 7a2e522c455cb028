/*
 * Sends info messages to one shared LogcatLogger held as a BaseLogger, marking each with the INFO
 * level of the nested enum.
 */
package com.norsatia.core.utils;

public class MyLog {

    private static final BaseLogger logger = new LogcatLogger();

    public static void i(String msg) {
        logger.log(MyLogManager.Level.INFO, msg);
    }

    public static class MyLogManager {
        public enum Level {
            DEBUG, INFO, ERROR
        }
    }
}
