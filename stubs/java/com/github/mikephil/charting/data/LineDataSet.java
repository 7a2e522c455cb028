// Stand-in for the MPAndroidChart 1.x chart library: one line's entries and looks (sizes in dp).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    public final List<Entry> entries;
    public final String label;
    public float lineWidth = 1;
    public float circleSize = 4;
    public int circleColor = 0xFF33B5E5;
    public int color = 0xFF33B5E5;
    public boolean drawFilled;
    public boolean drawShape = true;

    public LineDataSet(ArrayList<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    /** Diameter of the point circles. */
    public void setCircleSize(float size) {
        circleSize = size;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Fills the area below the line. */
    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    /** Draws a circle at each point. */
    public void setDrawShapeEnabled(boolean enabled) {
        drawShape = enabled;
    }
}
