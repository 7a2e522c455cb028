package com.calrenor.norsatia.bean;

/**
 * 楼盘访问明细，列表只解析不读字段
 */
public class VisitDetailBean {
}
