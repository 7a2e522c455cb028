// Stand-in for the Baidu map SDK: no map engine; the info window and the markers' images are shown inside the MapView.
package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView view;
    private View infoWindow;
    private final List<View> markers = new ArrayList<View>();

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

    /** A marker shows its image in the map's centre (where the map has no engine to place it); other overlays draw nothing. */
    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions && ((MarkerOptions) options).icon != null) {
            ImageView marker = new ImageView(view.getContext());
            marker.setImageResource(((MarkerOptions) options).icon.resId);
            markers.add(marker);
            view.addView(marker, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setMyLocationData(MyLocationData data) {
    }

    /** Removes the overlays, the info window included. */
    public void clear() {
        view.removeView(infoWindow);
        infoWindow = null;
        for (View marker : markers) {
            view.removeView(marker);
        }
        markers.clear();
    }

    /** Shows the window in place of the one shown before. */
    public void showInfoWindow(InfoWindow window) {
        view.removeView(infoWindow);
        infoWindow = window.view;
        if (infoWindow.getParent() != null) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
        }
        view.addView(infoWindow);
    }
}
