// Stand-in for the Baidu map search SDK: a transit route request.
package com.baidu.mapapi.search.route;

public class TransitRoutePlanOption {

    public TransitRoutePlanOption from(PlanNode from) {
        return this;
    }

    public TransitRoutePlanOption to(PlanNode to) {
        return this;
    }
}
