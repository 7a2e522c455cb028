/*
 * Sets up the Baidu map SDK and one location client when the application is created, and lets
 * callers start and stop location updates on that shared client.
 */
package com.norsatia.core;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

public class BaseApplication extends Application {

    protected LocationClient locationClient;

    @Override
    public void onCreate() {
        super.onCreate();
        SDKInitializer.initialize(this);
        locationClient = new LocationClient(this);
    }


    /**
     * Whenever the option field is null, this applies a battery-saving setup and then starts the
     * client. That setup asks for bd09ll coordinates every 2 seconds and resolves addresses.
     * onCreate must have run first so the client exists.
     */
    public void startLocation() {
        if (option == null) {
            setLocationOption();
        }
        locationClient.start();
    }

    public void stopLocation() {
        locationClient.stop();
    }

    private LocationClientOption option;

    private void setLocationOption() {
        try {
            LocationClientOption option = new LocationClientOption();
            option.setLocationMode(
                    LocationClientOption.LocationMode.Battery_Saving);
            option.setCoorType("bd09ll");// 设置定位结果类型

            option.setScanSpan(2000);// 设置发起定位请求的间隔时间为2000ms

            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
