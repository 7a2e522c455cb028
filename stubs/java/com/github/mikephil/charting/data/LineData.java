// Stand-in for the MPAndroidChart 1.x chart library: x labels and the lines of a line chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData extends ChartData {

    public final List<LineDataSet> sets;

    public LineData(ArrayList<String> xVals, ArrayList<LineDataSet> sets) {
        super(xVals);
        this.sets = sets;
    }
}
