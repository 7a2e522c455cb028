// Stand-in for the MPAndroidChart 1.x chart library: looks of the y axis labels.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class YLabels {

    public int textColor = Color.BLACK;
    public int labelCount = 6;

    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
