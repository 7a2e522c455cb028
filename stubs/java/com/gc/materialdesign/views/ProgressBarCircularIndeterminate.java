// Stand-in for the MaterialDesign library's busy indicator: a view that draws an open ring.
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarCircularIndeterminate extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(0xFF1E88E5);
    }

    /**
     * Draws a fixed arc that never spins, unlike the library's animated indicator.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float w = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(w);
        canvas.drawArc(w, w, getWidth() - w, getHeight() - w, -90, 270, false, paint);
    }
}
