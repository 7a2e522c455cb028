/*
 * A LineChart subclass that adds nothing but the constructor used when it is inflated from layout
 * XML.
 */
package com.calrenor.norsatia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.LineChart;

/**
 * 微店统计折线图
 */
public class CustomerLineChart extends LineChart {

    public CustomerLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
