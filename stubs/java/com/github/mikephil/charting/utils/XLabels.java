// Stand-in for the MPAndroidChart 1.x chart library: looks of the x labels, drawn centred below each point.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class XLabels {

    public enum XLabelPosition { BOTTOM }

    public int textColor = Color.BLACK;

    public void setCenterXLabelText(boolean center) {
    }

    public void setPosition(XLabelPosition position) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
