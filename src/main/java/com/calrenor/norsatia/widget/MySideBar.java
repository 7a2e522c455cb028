/*
 * Vertical letter index: draws A to Z and # in equal slots down its height. While pressed, it maps
 * the finger's height to a slot, highlights that slot and tells the listener when the letter
 * changes. touchedIndex is the state shared by drawing and touch handling.
 */
package com.calrenor.norsatia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条：竖排 A-Z 和 #，按下或滑过时报告手指下的字母
 */
public class MySideBar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index of the touched letter, -1 while not touched.
     */
    private int touchedIndex = -1;

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 27 equal slots; the text size is 80 percent of the slot height or of the width,
        // whichever is smaller.
        float slot = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(slot * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? Color.parseColor("#ee5854") : Color.parseColor("#666666"));
            // ascent is negative, so this centres the glyph's ascent-to-descent box vertically
            // within slot i.
            float baseline = slot * i + (slot - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchedIndex = -1;
            setBackgroundColor(Color.TRANSPARENT);
        } else {
            // On a 540 px bar each slot is 20 px; y = 100 gives 100/540*27 = 5, which is "F".
            int index = (int) (event.getY() / getHeight() * LETTERS.length);
            // The clamp keeps a drag above or below the bar on "A" or "#".
            index = Math.max(0, Math.min(index, LETTERS.length - 1));
            setBackgroundColor(Color.parseColor("#20000000"));
            // Reports only on a change of slot, so sliding within one letter fires once.
            if (index != touchedIndex) {
                touchedIndex = index;
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                }
            }
        }
        invalidate();
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
