/*
 * Writes a message to Logcat under getTag() at debug, info or error priority, chosen by level;
 * other levels are dropped, and if the Log call throws, the message goes to printLine instead.
 */
package com.norsatia.core.utils;

import android.util.Log;

import com.norsatia.core.utils.MyLog.MyLogManager.Level;

class LogcatLogger extends BaseLogger {

    @Override
    public void log(Level level, String msg) {
        String tag = getTag();
        String msgStr = msg;
        try {
            if (Level.DEBUG == level) {
                Log.d(tag, msgStr);
            } else if (Level.INFO == level) {
                Log.i(tag, msgStr);
            } else if (Level.ERROR == level) {
                Log.e(tag, msgStr);
            }
        } catch (Exception e) {
            printLine(tag, msgStr);
        }
    }

}
