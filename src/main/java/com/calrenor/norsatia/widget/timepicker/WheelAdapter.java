package com.calrenor.norsatia.widget.timepicker;

/**
 * 滚轮的数据源
 */
public interface WheelAdapter {

	int getItemsCount();

	/**
	 * Text of the row at index; a null row is left blank.
	 */
	String getItem(int index);

	/**
	 * Longest row in characters, which sizes a wrap_content wheel.
	 */
	int getMaximumLength();
}
