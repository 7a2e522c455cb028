// Stand-in for the Baidu map search SDK: no route service, and no caller listens for routes.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void transitSearch(TransitRoutePlanOption option) {
    }
}
