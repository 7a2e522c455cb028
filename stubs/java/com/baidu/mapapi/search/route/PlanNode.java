// Stand-in for the Baidu map search SDK: a route's start or end.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

public class PlanNode {

    public static PlanNode withLocation(LatLng location) {
        return new PlanNode();
    }
}
