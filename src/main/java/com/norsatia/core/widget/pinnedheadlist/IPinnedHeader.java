package com.norsatia.core.widget.pinnedheadlist;

import android.view.View;

public interface IPinnedHeader {
	/**
	 * Return codes of getPinnedHeaderState. They must stay distinct, because callers compare
	 * against them.
	 */
	int PINNED_HEADER_GONE = 0;
	int PINNED_HEADER_VISIBLE = 1;
	int PINNED_HEADER_PUSHED_UP = 2;

	/**
	 * 配置头部View OnScrollListener滚动监听事件会回调他；
	 * @param header the header view　头部View
	 * @param position 当前头部对应的Item index　索引
	 */
	void configurePinnedHeader(View header, int position);

	/**
	 * 返回头部的状态
	 * @param position 列表跟随手势滑动的当前position
	 * @return 根据传入的position返回当前需要的状态，
	 * 1.PINNED_HEADER_GONE　　　　　　　　　0　　不显示 
	 * 2.PINNED_HEADER_VISIBLE　　　　　　　　1　　显示在最顶部 
	 * 3.PINNED_HEADER_PUSHED_UP　　　　　　2　　将要推出显示 
	 */
	int getPinnedHeaderState(int position);

}
