package com.calrenor.norsatia.widget.slidelist;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可侧滑的列表行：横向拖动时整行左移，露出行右侧的按钮区
 */
public class SlideView extends LinearLayout {

    /**
     * onSlide status: the row was closed (0) or opened (2) by a drag.
     */
    private static final int SLIDE_STATUS_OFF = 0;
    private static final int SLIDE_STATUS_ON = 2;

    /**
     * Told when a drag leaves the row open or closed; the row does not read the answer.
     */
    public interface OnSlideListener {
        boolean onSlide(View view, int status);
    }

    private OnSlideListener mOnSlideListener;
    private final int mTouchSlop;
    private float mDownX, mDownY;
    private int mDownScrollX;
    private boolean mDragging;

    public SlideView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        mOnSlideListener = onSlideListener;
    }

    /**
     * Closes the row at once.
     */
    public void shrink() {
        scrollTo(0, 0);
    }

    public boolean isShrink() {
        return getScrollX() == 0;
    }

    /**
     * How far the row opens: the width of everything after the first child.
     */
    private int getHolderWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getWidth();
        }
        return width;
    }

    /**
     * Fed by ListViewCompat with the list's touches on this row. Returns true while the touch is
     * a horizontal drag of the row, which the list must then leave alone.
     */
    boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mDownScrollX = getScrollX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop
                        && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                    mDragging = true;
                }
                if (mDragging) {
                    int x = mDownScrollX - (int) dx;
                    scrollTo(Math.max(0, Math.min(x, getHolderWidth())), 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    // Settles open when dragged past half the holder, closed otherwise.
                    boolean open = getScrollX() > getHolderWidth() / 2;
                    scrollTo(open ? getHolderWidth() : 0, 0);
                    if (mOnSlideListener != null) {
                        mOnSlideListener.onSlide(this, open ? SLIDE_STATUS_ON : SLIDE_STATUS_OFF);
                    }
                    mDragging = false;
                    return true;
                }
                break;
        }
        return mDragging;
    }
}
