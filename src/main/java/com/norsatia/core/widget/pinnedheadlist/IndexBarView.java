/*
 * Splits the bar's height into one equal slot per section and centres each title in its slot.
 * setData must run before anything is drawn or touched; sectionPos holds the item positions where
 * sections begin, and those items' text is the title. A touch maps its y to a slot, scrolls the
 * list there and shows the title as a preview. The touching flag lets the list keep sending a drag
 * here.
 */
package com.norsatia.core.widget.pinnedheadlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The section titles drawn top to bottom; touching one scrolls the list to its section.
 */
public class IndexBarView extends View {

	private PinnedHeaderListView listView;
	private List<?> items;
	private ArrayList<Integer> sectionPos;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean touching;

	public IndexBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		// 12 scaled pixels, so titles follow the font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setData(PinnedHeaderListView listView, List<?> items, ArrayList<Integer> sectionPos) {
		this.listView = listView;
		this.items = items;
		this.sectionPos = sectionPos;
	}

	boolean isTouching() {
		return touching;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getLayoutParams() != null && getLayoutParams().width > 0 ? getLayoutParams().width
				: (int) (paint.getTextSize() * 2);
		setMeasuredDimension(width, MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (sectionPos == null || sectionPos.isEmpty()) {
			return;
		}
		float step = getHeight() / (float) sectionPos.size();
		for (int i = 0; i < sectionPos.size(); i++) {
			canvas.drawText(String.valueOf(items.get(sectionPos.get(i))), getWidth() / 2f,
					step * i + (step + paint.getTextSize()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (sectionPos == null || sectionPos.isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				touching = true;
				// With 4 sections on a 600 px bar, y = 450 gives slot 3; the clamp maps touches
				// above or below the bar to the first or last slot.
				int index = (int) (event.getY() / getHeight() * sectionPos.size());
				index = Math.max(0, Math.min(sectionPos.size() - 1, index));
				int position = sectionPos.get(index);
				listView.setSelection(position);
				listView.showPreview(String.valueOf(items.get(position)));
				return true;
			default:
				// Up, cancel and any other action end the touch and hide the preview.
				touching = false;
				listView.showPreview(null);
				return true;
		}
	}
}
