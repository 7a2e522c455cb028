// Stand-in for the MPAndroidChart 1.x chart library: base of the chart data, the x labels.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class ChartData {

    public final List<String> xVals;

    protected ChartData(List<String> xVals) {
        this.xVals = xVals;
    }
}
