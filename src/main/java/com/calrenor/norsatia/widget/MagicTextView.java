package com.calrenor.norsatia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字滚动显示的 TextView：滚动到可见区域时从 0 数到设定的值
 */
public class MagicTextView extends TextView implements MagicLinearLayout.ScrollListener {

    private int mValue;
    private int mLocHeight;
    private boolean isCounted = false;

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows value at once; the count up follows when the view is scrolled into sight.
     */
    public void setValue(int value) {
        mValue = value;
        isCounted = false;
        setText(String.valueOf(value));
    }

    /**
     * The view's y position in its window, as getLocationInWindow gives it.
     */
    public void setLocHeight(int locHeight) {
        mLocHeight = locHeight;
    }

    @Override
    public void onScrollChanged(int state, int move) {
        Rect frame = new Rect();
        getWindowVisibleDisplayFrame(frame);
        if (isCounted || mLocHeight > frame.height()) {
            return;
        }
        isCounted = true;
        ValueAnimator anim = ValueAnimator.ofInt(0, mValue);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        anim.start();
    }
}
