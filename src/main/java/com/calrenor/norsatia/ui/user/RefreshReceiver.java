/*
 * Forwards every broadcast it receives, whatever its intent, to the listener given at construction
 * by calling doRefresh.
 */
package com.calrenor.norsatia.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RefreshReceiver extends BroadcastReceiver {

    private DoRefreshListener listener;

    public RefreshReceiver(DoRefreshListener listener) {
        this.listener = listener;
    }

    public interface DoRefreshListener{
        void doRefresh();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        listener.doRefresh();
    }
}
