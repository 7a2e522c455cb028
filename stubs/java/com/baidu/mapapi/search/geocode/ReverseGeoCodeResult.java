// Stand-in for the Baidu map search SDK: result of a point search, found at the point asked about.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {

    private final LatLng location;

    ReverseGeoCodeResult(LatLng location) {
        this.location = location;
        error = ERRORNO.NO_ERROR;
    }

    /** The point found. */
    public LatLng getLocation() {
        return location;
    }
}
