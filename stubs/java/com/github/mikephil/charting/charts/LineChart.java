// Stand-in for the MPAndroidChart 1.x chart library: a view that draws line data with its x and y labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;

/**
 * Has no touch handling, unlike the library's chart, which highlights values and drags and zooms
 * on touch.
 */
public class LineChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp = getResources().getDisplayMetrics().density;
    private final XLabels xLabels = new XLabels();
    private final YLabels yLabels = new YLabels();
    private LineData data;
    private String noDataText = "No chart data";
    private String description = "";
    private boolean drawYValues = true;
    private boolean drawVerticalGrid = true;
    private boolean drawGridBackground = true;
    private boolean drawLegend = true;
    private boolean drawBorder = true;
    private int gridColor = Color.LTGRAY;
    private float offLeft, offTop, offRight, offBottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Draws the data at once; the stand-in does not animate. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public XLabels getXLabels() {
        return xLabels;
    }

    public YLabels getYLabels() {
        return yLabels;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDescription(String text) {
        description = text;
    }

    public void setDrawYValues(boolean draw) {
        drawYValues = draw;
    }

    public void setDrawVerticalGrid(boolean draw) {
        drawVerticalGrid = draw;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setDrawLegend(boolean draw) {
        drawLegend = draw;
    }

    public void setDrawBorder(boolean draw) {
        drawBorder = draw;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    /** Room in px left around the plot for the labels. */
    public void setOffsets(float left, float top, float right, float bottom) {
        offLeft = left;
        offTop = top;
        offRight = right;
        offBottom = bottom;
    }

    private static String format(float v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.format("%.1f", v);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float text = 10 * dp;
        paint.setTextSize(text);
        paint.setStrokeWidth(dp);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (data == null || data.sets.isEmpty()) {
            paint.setColor(Color.BLACK);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float l = offLeft, t = offTop + text, r = getWidth() - offRight, b = getHeight() - offBottom;
        float min = 0, max = 0;
        for (LineDataSet set : data.sets) {
            for (Entry e : set.entries) {
                min = Math.min(min, e.val);
                max = Math.max(max, e.val);
            }
        }
        if (max == min) {
            max = min + 1;
        }
        int n = data.xVals.size();
        float dx = n > 1 ? (r - l) / (n - 1) : 0, x0 = n > 1 ? l : (l + r) / 2, dy = (b - t) / (max - min);
        if (drawGridBackground) {
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(l, t, r, b, paint);
        }
        int count = Math.max(2, yLabels.labelCount);
        paint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < count; i++) {
            float v = min + (max - min) * i / (count - 1), y = b - (v - min) * dy;
            paint.setColor(gridColor);
            canvas.drawLine(l, y, r, y, paint);
            paint.setColor(yLabels.textColor);
            canvas.drawText(format(v), l - dp * 2, y + text / 3, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < n; i++) {
            float x = x0 + i * dx;
            if (drawVerticalGrid) {
                paint.setColor(gridColor);
                canvas.drawLine(x, t, x, b, paint);
            }
            paint.setColor(xLabels.textColor);
            canvas.drawText(data.xVals.get(i), x, b + text + dp * 2, paint);
        }
        if (drawBorder) {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(l, t, r, b, paint);
        }
        for (LineDataSet set : data.sets) {
            Path line = new Path();
            for (int i = 0; i < set.entries.size(); i++) {
                Entry e = set.entries.get(i);
                float x = x0 + e.xIndex * dx, y = b - (e.val - min) * dy;
                if (i == 0) {
                    line.moveTo(x, y);
                } else {
                    line.lineTo(x, y);
                }
            }
            if (set.drawFilled && !set.entries.isEmpty()) {
                Path fill = new Path(line);
                fill.lineTo(x0 + set.entries.get(set.entries.size() - 1).xIndex * dx, b);
                fill.lineTo(x0 + set.entries.get(0).xIndex * dx, b);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.color & 0x55FFFFFF);
                canvas.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.lineWidth * dp);
            paint.setColor(set.color);
            canvas.drawPath(line, paint);
            paint.setStyle(Paint.Style.FILL);
            for (Entry e : set.entries) {
                float x = x0 + e.xIndex * dx, y = b - (e.val - min) * dy;
                if (set.drawShape) {
                    paint.setColor(set.circleColor);
                    canvas.drawCircle(x, y, set.circleSize * dp / 2, paint);
                }
                if (drawYValues) {
                    paint.setColor(set.color);
                    canvas.drawText(format(e.val), x, y - set.circleSize * dp, paint);
                }
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
        float lx = l;
        if (drawLegend) {
            for (LineDataSet set : data.sets) {
                paint.setColor(set.color);
                canvas.drawRect(lx, getHeight() - text, lx + text * 0.8f, getHeight() - text * 0.2f, paint);
                canvas.drawText(set.label, lx + text, getHeight() - text * 0.2f, paint);
                lx += text * 1.5f + paint.measureText(set.label);
            }
        }
        if (!description.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, r, getHeight() - text * 0.2f, paint);
        }
    }
}
