package com.norsatia.core.widget.pinnedheadlist;

/**
 * Filters a list by an index key; type 1 matches Chinese, 0 matches English or long numbers.
 */
public interface IIndexBarFilter {

	/**
	 * 中英文模糊查询筛选List
	 * @param keyLength 长度
	 * @param type 1中文 0（英文+长数字）
	 * @param keyString 筛选的索引
	 */
	public abstract void filterList(float keyLength, int type,
                                    String keyString);
}
