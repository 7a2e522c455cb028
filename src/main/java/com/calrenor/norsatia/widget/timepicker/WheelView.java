/*
 * A vertical picker that draws adapter rows around a centre slot and treats the row in that slot
 * as selected. Drags and flings move the rows by pixel deltas through doScroll, which re-picks the
 * current item and keeps the leftover pixels in scrollingOffset; a Scroller driven by the posted
 * scrollStep runnable feeds flings and the final settling through the same path. When motion stops
 * with a nonzero offset, justify animates that offset back to zero so a row sits exactly in the
 * middle. Listeners hear of each change of current item, from touch or from setCurrentItem.
 */
package com.calrenor.norsatia.widget.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.norsatia.core.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮：拖动或快速滑动选择，中间一行为选中项
 */
public class WheelView extends View {

	/**
	 * The measured height is this many item heights; onDraw paints one extra row past each end
	 * (half is 3, so 7 rows) so partly scrolled rows are not cut off.
	 */
	private static final int VISIBLE_ITEMS = 5;
	/** Milliseconds between two steps of a fling or of the settling. */
	private static final int FRAME_MILLIS = 16;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/**
	 * Fixed at 40 dp; positions and offsets below are counted in multiples of it.
	 */
	private final int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** How far the rows are moved down from where the current item sits in the middle. */
	private int scrollingOffset = 0;
	/**
	 * Not final because setInterpolator replaces it; scrollStep reads whichever instance is
	 * current.
	 */
	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int lastTouchY;
	/**
	 * Scroller position at the previous step, so each step hands doScroll only the increment.
	 */
	private int lastScrollY;
	/**
	 * True once a settling run has started, so the end of that run does not start another
	 * settling; a fling clears it.
	 */
	private boolean isJustifying;

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// The step is applied even on the call that reports the end, so the scroller's final
			// position is not lost.
			boolean more = scroller.computeScrollOffset();
			doScroll(scroller.getCurrY() - lastScrollY);
			lastScrollY = scroller.getCurrY();
			if (more) {
				postDelayed(this, FRAME_MILLIS);
			} else if (!isJustifying && scrollingOffset != 0) {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = AndroidUtils.dip2px(context, 40);
		paint.setTextSize(AndroidUtils.dip2px(context, 18));
		paint.setTextAlign(Paint.Align.CENTER);
		scroller = new Scroller(context);
	}

	/**
	 * A cyclic wheel goes on from the last item to the first.
	 */
	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	/**
	 * Interpolator of the settling onto a row after a drag.
	 */
	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter starts at its first row with no partial scroll, since the old index may
		// not exist in it.
		currentItem = 0;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects index (taken round for a cyclic wheel) and tells the listeners of the change.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (isCyclic) {
			// The double modulo keeps negatives in range: with 12 items, -1 gives (-1 % 12 + 12) %
			// 12 = 11.
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			// A non-cyclic wheel ignores out-of-range indexes without telling anyone.
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				// Listeners run synchronously in the order added; doScroll also ends up here, so
				// they fire from touch and animation steps.
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Moves the rows down by delta pixels; the item nearest the middle becomes current.
	 */
	private void doScroll(int delta) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// Pixel distance of the centre slot from row 0: the current row's place, less the present
		// shift of the rows, less the new shift.
		int position = currentItem * itemHeight - scrollingOffset - delta;
		if (!isCyclic) {
			// Clamping lets a non-cyclic wheel stop at its first or last row; a cyclic position
			// may go negative or past the end and is wrapped by setCurrentItem.
			position = Math.max(0, Math.min(position, (count - 1) * itemHeight));
		}
		// Example with itemHeight 120: current 3, offset 0 and delta -70 give position 430, item
		// round(3.58) = 4 and offset 480 - 430 = 50, so row 4 becomes current, drawn 50 px below
		// the centre.
		int item = Math.round((float) position / itemHeight);
		scrollingOffset = item * itemHeight - position;
		setCurrentItem(item);
		invalidate();
	}

	private void startScrolling() {
		// Each scroller run starts at 0, so lastScrollY is reset to measure from there; removing a
		// pending step keeps only one chain of posts alive.
		lastScrollY = 0;
		removeCallbacks(scrollStep);
		postDelayed(scrollStep, FRAME_MILLIS);
	}

	/**
	 * Settles the current item into the middle.
	 */
	private void justify() {
		isJustifying = true;
		// Runs from 0 by -scrollingOffset over 400 ms; fed to doScroll as deltas, the total brings
		// the offset to exactly zero.
		scroller.startScroll(0, 0, 0, -scrollingOffset, 400);
		startScrolling();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling or settling at once, so the finger takes over from where
			// the rows are.
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			lastTouchY = (int) event.getY();
			// Keeps a scrolling parent from taking the vertical drag away from the wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			doScroll((int) event.getY() - lastTouchY);
			lastTouchY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			int velocity = (int) velocityTracker.getYVelocity();
			velocityTracker.recycle();
			velocityTracker = null;
			// Above the system's minimum fling speed the release becomes a fling; below it, a
			// wheel left between rows is settled.
			if (Math.abs(velocity) > ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity()) {
				isJustifying = false;
				// Starts at 0 with very wide bounds so only speed limits the fling; a non-cyclic
				// wheel is held at its ends by doScroll.
				scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				startScrolling();
			} else if (scrollingOffset != 0) {
				justify();
			}
			break;
		}
		// Always consumes the touch so the wheel receives the whole gesture.
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		// Width assumes one text size per character of the longest row, plus padding; resolveSize
		// then honours an exact or at-most spec from the parent.
		int width = (int) (maxLength * paint.getTextSize()) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int center = getHeight() / 2;
		paint.setColor(Color.parseColor("#dddddd"));
		// Two lines, one item height apart, frame the centre slot.
		canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, paint);
		canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, paint);
		// Rows above and below first; the current item is drawn last, over them.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			if (i != 0) {
				drawItem(canvas, i, center, count, Color.parseColor("#999999"));
			}
		}
		drawItem(canvas, 0, center, count, Color.parseColor("#333333"));
	}

	/**
	 * Draws the row i places away from the current one.
	 */
	private void drawItem(Canvas canvas, int i, int center, int count, int color) {
		int index = currentItem + i;
		if (isCyclic) {
			index = (index % count + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		String text = adapter.getItem(index);
		if (text != null) {
			paint.setColor(color);
			// Baseline that centres the text in its slot: ascent is negative, so subtracting half
			// of ascent plus descent puts the glyphs' middle on the slot centre.
			float y = center + i * itemHeight + scrollingOffset - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}
}
