/*
 * Draws a 3x3 grid of dots and turns a finger drag across them into an ordered list of cells.
 * Touch events go through hit, which finds the dot under the finger with cellAt and adds it
 * through addCell and addOne; those update both the pattern list and the selected grid, which must
 * stay in step, and notify the listener. onDraw reads the same state, plus the last touch point,
 * to draw the joining lines and the dots. patternToString and stringToPattern turn a pattern into
 * a digit string and back.
 */
package com.calrenor.norsatia.ui.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 3x3 手势密码视图：拖动手指连接圆点
 */
public class LockPatternView extends View {

	/**
	 * One cached instance per dot, so lists of cells compare with equals.
	 */
	public static class Cell {
		/**
		 * Filled once in the static block; of hands out these shared instances, so two cells for
		 * the same dot are the same object and list comparisons work with the default equals.
		 */
		private static final Cell[][] CELLS = new Cell[3][3];
		static {
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 3; c++) {
					CELLS[r][c] = new Cell(r, c);
				}
			}
		}

		private final int row;
		private final int column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * row and column must each be 0 to 2; anything else throws ArrayIndexOutOfBoundsException
		 * from the array lookup.
		 */
		public static Cell of(int row, int column) {
			return CELLS[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		@Override
		public String toString() {
			return "(" + row + "," + column + ")";
		}
	}

	public enum DisplayMode {
		Correct, Animate, Wrong
	}

	public interface OnPatternListener {
		void onPatternStart();

		void onPatternCleared();

		void onPatternCellAdded(List<Cell> pattern);

		void onPatternDetected(List<Cell> pattern);
	}

	private final ArrayList<Cell> pattern = new ArrayList<Cell>();
	/**
	 * selected[r][c] mirrors membership in pattern, so hit can reject a revisited dot without
	 * searching the list; addOne sets both together.
	 */
	private final boolean[][] selected = new boolean[3][3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;
	private DisplayMode displayMode = DisplayMode.Correct;
	private boolean inputEnabled = true;
	/**
	 * Set from the first dot hit until the finger lifts; while set, onDraw draws a line from the
	 * last dot to touchX, touchY.
	 */
	private boolean inProgress;
	private float touchX, touchY;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void setDisplayMode(DisplayMode mode) {
		displayMode = mode;
		invalidate();
	}

	/**
	 * Resets pattern and selected together and returns the mode to Correct; it does not call the
	 * listener, onTouchEvent does that itself.
	 */
	public void clearPattern() {
		pattern.clear();
		for (boolean[] row : selected) {
			Arrays.fill(row, false);
		}
		displayMode = DisplayMode.Correct;
		inProgress = false;
		invalidate();
	}

	public void enableInput() {
		inputEnabled = true;
	}

	public void disableInput() {
		inputEnabled = false;
	}

	/**
	 * Each cell becomes the digit row*3+column, e.g. the top row is "012".
	 */
	public static String patternToString(List<Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		if (pattern != null) {
			for (Cell cell : pattern) {
				sb.append(cell.getRow() * 3 + cell.getColumn());
			}
		}
		return sb.toString();
	}

	/**
	 * Characters outside '0' to '8' are skipped, so "0a48" gives (0,0), (1,1), (2,2); null gives
	 * an empty list, and repeated digits stay repeated.
	 */
	public static List<Cell> stringToPattern(String string) {
		List<Cell> result = new ArrayList<Cell>();
		if (string != null) {
			for (int i = 0; i < string.length(); i++) {
				int d = string.charAt(i) - '0';
				if (d >= 0 && d < 9) {
					result.add(Cell.of(d / 3, d % 3));
				}
			}
		}
		return result;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces a square: the smaller measured side, except when the height is unconstrained,
		// where the width alone decides.
		int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			size = getMeasuredWidth();
		}
		setMeasuredDimension(size, size);
	}

	private float cellWidth() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
	}

	private float cellHeight() {
		return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
	}

	private float centerX(int column) {
		return getPaddingLeft() + cellWidth() * (column + 0.5f);
	}

	private float centerY(int row) {
		return getPaddingTop() + cellHeight() * (row + 0.5f);
	}

	private float dotRadius() {
		return Math.min(cellWidth(), cellHeight()) * 0.3f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only Wrong changes the colour; Correct and Animate draw the same.
		int color = displayMode == DisplayMode.Wrong ? Color.parseColor("#EE5854") : Color.parseColor("#0F82CE");
		float radius = dotRadius();

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius / 4);
		paint.setColor(color);
		// Lines are drawn first, so the dots are painted over their ends.
		for (int i = 1; i < pattern.size(); i++) {
			Cell a = pattern.get(i - 1);
			Cell b = pattern.get(i);
			canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), paint);
		}
		if (inProgress && !pattern.isEmpty()) {
			Cell last = pattern.get(pattern.size() - 1);
			canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
		}

		paint.setStrokeWidth(radius / 8);
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(selected[r][c] ? color : Color.parseColor("#BBBBBB"));
				canvas.drawCircle(centerX(c), centerY(r), radius, paint);
				if (selected[r][c]) {
					paint.setStyle(Paint.Style.FILL);
					canvas.drawCircle(centerX(c), centerY(r), radius / 3, paint);
				}
			}
		}
	}

	/**
	 * Returns the dot under the point, or null when the point is outside every dot.
	 */
	private Cell cellAt(float x, float y) {
		// The hit area is 20 percent larger than the drawn dot: with 90 px cells the dot radius is
		// 27 px, so a touch within 32.4 px of a centre counts. Cells are tested in row order and
		// the first match wins.
		float radius = dotRadius() * 1.2f;
		for (int r = 0; r < 3; r++) {
			for (int c = 0; c < 3; c++) {
				float dx = x - centerX(c);
				float dy = y - centerY(r);
				if (dx * dx + dy * dy <= radius * radius) {
					return Cell.of(r, c);
				}
			}
		}
		return null;
	}

	private void addCell(Cell cell) {
		if (!pattern.isEmpty()) {
			// A straight jump over a dot takes that dot too, e.g. 0 to 2 passes 1.
			Cell last = pattern.get(pattern.size() - 1);
			int dr = cell.row - last.row;
			int dc = cell.column - last.column;
			// True only when each offset is 0 or 2, that is a straight or diagonal jump across one
			// dot: (0,0) to (2,2) gives middle (1,1), while (0,0) to (1,2) adds nothing.
			if (Math.abs(dr) != 1 && Math.abs(dc) != 1) {
				Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
				if (!selected[middle.row][middle.column]) {
					addOne(middle);
				}
			}
		}
		addOne(cell);
	}

	/**
	 * The listener receives the live pattern list itself, so later touches change what it holds.
	 */
	private void addOne(Cell cell) {
		selected[cell.row][cell.column] = true;
		pattern.add(cell);
		if (listener != null) {
			listener.onPatternCellAdded(pattern);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!inputEnabled || !isEnabled()) {
			return false;
		}
		touchX = event.getX();
		touchY = event.getY();
		// getAction is not masked, so secondary-pointer events fall to default and are declined.
		switch (event.getAction()) {
			// Each new touch starts from an empty pattern and reports onPatternCleared before
			// trying the touched point as the first dot.
			case MotionEvent.ACTION_DOWN:
				clearPattern();
				if (listener != null) {
					listener.onPatternCleared();
				}
				hit();
				return true;
			case MotionEvent.ACTION_MOVE:
				hit();
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
				// A tap that hit no dot ends with nothing reported.
				if (!pattern.isEmpty()) {
					inProgress = false;
					invalidate();
					if (listener != null) {
						listener.onPatternDetected(pattern);
					}
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				clearPattern();
				if (listener != null) {
					listener.onPatternCleared();
				}
				return true;
			default:
				return false;
		}
	}

	private void hit() {
		Cell cell = cellAt(touchX, touchY);
		if (cell == null || selected[cell.row][cell.column]) {
			return;
		}
		// The first dot of a drag resets the mode to Correct and reports onPatternStart before the
		// cell is added.
		if (!inProgress) {
			inProgress = true;
			displayMode = DisplayMode.Correct;
			if (listener != null) {
				listener.onPatternStart();
			}
		}
		addCell(cell);
		invalidate();
	}
}
