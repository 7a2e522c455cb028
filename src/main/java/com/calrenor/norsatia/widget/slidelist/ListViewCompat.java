/*
 * Routes each touch on the list first to the SlideView row that was under the finger at
 * ACTION_DOWN. While that row reports a sideways drag, the list gets a cancelled copy of the event
 * instead, so its own scrolling, pressed state and clicks stop. Every other touch reaches ListView
 * unchanged.
 */
package com.calrenor.norsatia.widget.slidelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 支持侧滑行的列表：把触摸交给手指下的 SlideView
 */
public class ListViewCompat extends ListView {

    private SlideView mFocusedItemView;

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            // pointToPosition gives an adapter position but getChildAt counts only visible
            // children, hence the subtraction; a miss or a row that is not a SlideView leaves no
            // row tracked for the gesture.
            View child = getChildAt(position - getFirstVisiblePosition());
            mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
        }
        if (mFocusedItemView != null && mFocusedItemView.handleTouch(event)) {
            // The row is being dragged sideways: the list neither scrolls nor clicks.
            MotionEvent cancel = MotionEvent.obtain(event);
            // The copy keeps the coordinates and time of the real event; only its action becomes a
            // cancel, and it is recycled once the list has seen it.
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
