// Stand-in for the Baidu map search SDK: result of a point search.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    /** The point found; null, as the stand-in finds none. */
    public LatLng getLocation() {
        return null;
    }
}
