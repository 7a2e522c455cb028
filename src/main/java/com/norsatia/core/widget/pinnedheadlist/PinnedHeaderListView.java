/*
 * The header, index bar and preview are never added as children: this list measures, places and
 * draws them itself, after its rows, so they stay on top. The header appears only with an adapter
 * implementing IPinnedHeader. On each layout, that adapter reports the header's state for the
 * first visible position and fills the header view. The index bar calls setSelection and
 * showPreview back on this list, and touches from the bar's left edge rightwards go to the bar.
 */
package com.norsatia.core.widget.pinnedheadlist;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView that draws the current section's header pinned at its top, an index bar at its
 * right edge, and a preview of the touched index in its middle.
 */
public class PinnedHeaderListView extends ListView {

	private View headerView;
	/**
	 * Top of the pinned header: 0, or negative while the next section's header pushes it up.
	 */
	private int headerOffset;
	private boolean headerVisible;
	private IndexBarView indexBarView;
	private View previewView;
	private boolean previewVisible;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		headerView = view;
		// requestLayout so the new view is measured and placed.
		requestLayout();
	}

	public void setIndexBarView(IndexBarView view) {
		indexBarView = view;
		requestLayout();
	}

	public void setPreviewView(View view) {
		previewView = view;
		requestLayout();
	}

	/**
	 * Asks the adapter how the header stands at the first visible position and places it.
	 */
	public void configureHeaderView(int position) {
		ListAdapter adapter = getAdapter();
		if (headerView == null || !(adapter instanceof IPinnedHeader)) {
			return;
		}
		IPinnedHeader pinned = (IPinnedHeader) adapter;
		switch (pinned.getPinnedHeaderState(position)) {
			case IPinnedHeader.PINNED_HEADER_VISIBLE:
				pinned.configurePinnedHeader(headerView, position);
				headerOffset = 0;
				headerVisible = true;
				break;
			case IPinnedHeader.PINNED_HEADER_PUSHED_UP:
				pinned.configurePinnedHeader(headerView, position);
				View first = getChildAt(0);
				// With no row shown, bottom equals the header height and the offset comes out 0.
				int bottom = first == null ? headerView.getHeight() : first.getBottom();
				// A 40 px header over a first row ending at 25 px gives -15; a row ending below
				// the header's bottom gives 0.
				headerOffset = Math.min(0, bottom - headerView.getHeight());
				headerVisible = true;
				break;
			default:
				// Other states hide the header and keep the previous offset.
				headerVisible = false;
		}
		headerView.layout(0, headerOffset, headerView.getMeasuredWidth(), headerOffset + headerView.getMeasuredHeight());
		invalidate();
	}

	void showPreview(String text) {
		previewVisible = text != null && previewView != null;
		// Only a TextView preview receives the text; any other view is shown unchanged.
		if (previewVisible && previewView instanceof TextView) {
			((TextView) previewView).setText(text);
			layoutPreview();
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		if (headerView != null) {
			headerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), unspecified);
		}
		if (indexBarView != null) {
			indexBarView.measure(unspecified, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
		if (previewView != null) {
			previewView.measure(unspecified, unspecified);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView != null) {
			headerView.layout(0, headerOffset, headerView.getMeasuredWidth(), headerOffset + headerView.getMeasuredHeight());
			// Runs after super has laid out the rows, so getChildAt(0) is the current first row.
			configureHeaderView(getFirstVisiblePosition());
		}
		if (indexBarView != null) {
			indexBarView.layout(getMeasuredWidth() - indexBarView.getMeasuredWidth(), 0, getMeasuredWidth(), getMeasuredHeight());
		}
		layoutPreview();
	}

	private void layoutPreview() {
		if (previewView != null) {
			int left = (getMeasuredWidth() - previewView.getMeasuredWidth()) / 2;
			int top = (getMeasuredHeight() - previewView.getMeasuredHeight()) / 2;
			previewView.layout(left, top, left + previewView.getMeasuredWidth(), top + previewView.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Each overlay is drawn through a translated canvas because, with no parent, its position
		// is not applied for it.
		super.dispatchDraw(canvas);
		if (headerView != null && headerVisible) {
			canvas.save();
			canvas.translate(0, headerOffset);
			headerView.draw(canvas);
			canvas.restore();
		}
		if (indexBarView != null) {
			canvas.save();
			canvas.translate(indexBarView.getLeft(), 0);
			indexBarView.draw(canvas);
			canvas.restore();
		}
		if (previewView != null && previewVisible) {
			canvas.save();
			canvas.translate(previewView.getLeft(), previewView.getTop());
			previewView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Once a drag starts on the bar, isTouching keeps its later events there even off the bar,
		// so the bar also sees the lift and hides the preview.
		if (indexBarView != null && (indexBarView.isTouching() || ev.getX() >= indexBarView.getLeft())) {
			return indexBarView.onTouchEvent(ev);
		}
		return super.onTouchEvent(ev);
	}
}
