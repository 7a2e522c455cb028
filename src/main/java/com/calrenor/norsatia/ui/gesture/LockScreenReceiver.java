/*
 * Locks the app after the user leaves it while a gesture lock is enabled. onReceive filters
 * screen-off, screen-on, the app-start action and close-system-dialogs broadcasts. The ones that
 * qualify post MSG_FOR_LOCK_TIME with a delay on handler, and handleMessage sets the application's
 * locked flag. Screen-on removes any pending message, so it cancels delays started by screen-off
 * and by the home key alike.
 */
package com.calrenor.norsatia.ui.gesture;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.calrenor.norsatia.NorsatiaApplication;
import com.norsatia.core.utils.LogUtil;

public class LockScreenReceiver extends BroadcastReceiver {
    public static final String APP_START = "com.norsatia.free.start";

    /**
     * Used only by handler to reach the application; onReceive works with the context it is
     * handed.
     */
    private Context mContext;
    /**
     * The only message code; AGE_IMMEDIATELY to AGE_FIVE_MINUTES are stored delay choices, not
     * message codes.
     */
    public static final int MSG_FOR_LOCK_TIME = 65537;
    public static final int AGE_IMMEDIATELY = 0;
    public static final int AGE_ONE_MINUTE = 1;
    public static final int AGE_THREE_MINUTES = 2;
    public static final int AGE_FIVE_MINUTES = 3;
    public static final String ACTION_LOCK_TIME = "com.norsatia.fangmm.ACTION_LOCK_TIME";
    public static final String SYSTEM_REASON = "reason";
    public static final String SYSTEM_HOME_KEY = "homekey";

    /**
     * The only constructor takes an argument, so the system cannot build this receiver from a
     * manifest entry; it has to be created and registered in code.
     */
    public LockScreenReceiver(Context context) {
        super();
        mContext = context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();


        SharedPreferences sPref = context.getSharedPreferences(
                "gesture_lock_file", Context.MODE_PRIVATE);
        boolean isGestureOpen = sPref.getBoolean("gesture_key", false);

        // Nothing happens when the lock is off or the app is already locked, and that includes the
        // screen-on cancellation.
        if (!isGestureOpen || ((NorsatiaApplication)context.getApplicationContext()).isLocked()) {
            LogUtil.d("return ....");
            return;
        }

        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            if (!TextUtils.isEmpty(((NorsatiaApplication)context.getApplicationContext()).getSession())) {
                // This runs only with a non-empty session. Turning the screen back on within 3000
                // ms cancels the message before it locks.
                handler.sendEmptyMessageDelayed(MSG_FOR_LOCK_TIME, 3000);
            }
        }else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            if (handler.hasMessages(MSG_FOR_LOCK_TIME)){
                handler.removeMessages(MSG_FOR_LOCK_TIME);
            }
        }else if (APP_START.equals(action)){
            if (!TextUtils.isEmpty(((NorsatiaApplication)context.getApplicationContext()).getSession())) {
                handler.sendEmptyMessageDelayed(MSG_FOR_LOCK_TIME, 1000);
            }
        }else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)){

            // Only the "homekey" reason schedules a lock; other reasons and a missing extra fall
            // through.
            String reason = intent.getStringExtra(SYSTEM_REASON);
            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                // The delay choice defaults to AGE_ONE_MINUTE when unset. A stored 2 gives 3 * 60
                // * 1000 = 180000 ms, and a value outside 0–3 matches no case and schedules
                // nothing.
                int position = sPref
                        .getInt("gesture_age_key", AGE_ONE_MINUTE);
                LogUtil.i("LockService", "isGestureOpen : " + isGestureOpen + ", position : " + position);
                switch (position) {
                    case AGE_IMMEDIATELY:
                        handler.sendEmptyMessageDelayed(MSG_FOR_LOCK_TIME, 0);
                        break;
                    case AGE_ONE_MINUTE:
                        handler.sendEmptyMessageDelayed(MSG_FOR_LOCK_TIME, 60 * 1000);
                        break;
                    case AGE_THREE_MINUTES:
                        handler.sendEmptyMessageDelayed(MSG_FOR_LOCK_TIME, 3 * 60 * 1000);
                        break;
                    case AGE_FIVE_MINUTES:
                        handler.sendEmptyMessageDelayed(MSG_FOR_LOCK_TIME, 5 * 60 * 1000);
                        break;
                }
            }

        }


    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the receiver, so
     * that thread needs one.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FOR_LOCK_TIME){
                ((NorsatiaApplication)mContext.getApplicationContext()).setLocked(true);
                // Drops any other queued lock messages, for example from an app start followed by
                // a home press, so the flag is not set a second time.
                removeMessages(MSG_FOR_LOCK_TIME);
            }
        }
    };
}
