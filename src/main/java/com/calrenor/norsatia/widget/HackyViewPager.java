/*
 * ViewPager that can be locked: while isLocked is set, both interception and its own touch
 * handling return false, so swipes pass through and pages change only through setCurrentItem.
 */
package com.calrenor.norsatia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可锁定的 ViewPager：锁定时不能滑动翻页，只能由 setCurrentItem 切换
 */
public class HackyViewPager extends ViewPager {

    private boolean isLocked;

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isLocked) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // ViewPager loses track of a pointer on some multi-touch gestures.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When locked, the short-circuit means super.onTouchEvent is never called, so the pager
        // sees none of the gesture.
        return !isLocked && super.onTouchEvent(ev);
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }
}
