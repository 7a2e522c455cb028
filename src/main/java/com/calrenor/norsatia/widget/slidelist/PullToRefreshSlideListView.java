package com.calrenor.norsatia.widget.slidelist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;

/**
 * 下拉刷新的侧滑列表
 */
public class PullToRefreshSlideListView extends PullToRefreshAdapterViewBase<ListViewCompat> {

    public PullToRefreshSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected ListViewCompat createRefreshableView(Context context, AttributeSet attrs) {
        ListViewCompat lv = new ListViewCompat(context, attrs);
        lv.setId(android.R.id.list);
        // One empty header first, as PullToRefreshListView has its loading frame: a caller's own
        // header is position 1 and the adapter's rows start at position 2.
        lv.addHeaderView(new FrameLayout(context), null, false);
        return lv;
    }
}
