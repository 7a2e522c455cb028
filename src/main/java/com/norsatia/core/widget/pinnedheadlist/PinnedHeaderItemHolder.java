package com.norsatia.core.widget.pinnedheadlist;

/**
 * pinneheaderadapter中使用Listveiw的holder类，目的是减少findviewbyid方法的调用
 */
public class PinnedHeaderItemHolder {
}
