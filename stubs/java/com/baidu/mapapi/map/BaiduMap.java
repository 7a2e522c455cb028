// Stand-in for the Baidu map SDK: no map engine; only the info window is shown, inside the MapView.
package com.baidu.mapapi.map;

import android.view.View;
import android.view.ViewGroup;

public class BaiduMap {

    private final MapView view;
    private View infoWindow;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setBuildingsEnabled(boolean enabled) {
    }

    public void setMaxAndMinZoomLevel(float max, float min) {
    }

    public void setMapStatus(MapStatusUpdate update) {
    }

    public void animateMapStatus(MapStatusUpdate update) {
    }

    public void addOverlay(OverlayOptions options) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    /** Removes the overlays, the info window included. */
    public void clear() {
        view.removeView(infoWindow);
        infoWindow = null;
    }

    public void showInfoWindow(InfoWindow window) {
        clear();
        infoWindow = window.view;
        if (infoWindow.getParent() != null) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
        }
        view.addView(infoWindow);
    }
}
