// Stand-in for the Baidu location SDK: each start() hands the listeners one fix read from system properties.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * The option is ignored, so a scan span brings no periodic fixes, unlike the real client,
     * which repeats them.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Reads norsatia.location.latitude/longitude/city and delivers the fix on the main looper unless stopped first. */
    public void start() {
        started = true;
        final BDLocation fix = new BDLocation(
                Double.parseDouble(System.getProperty("norsatia.location.latitude", "31.2304")),
                Double.parseDouble(System.getProperty("norsatia.location.longitude", "121.4737")),
                System.getProperty("norsatia.location.city", "上海市"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener l : new ArrayList<>(listeners)) {
                        l.onReceiveLocation(fix);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
