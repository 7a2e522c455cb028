/*
 * Holds one visit's time as a String that VisitDetailAdapter shows unformatted.
 */
package com.calrenor.norsatia.bean;

/**
 * 楼盘访问明细：一次访问的时间
 */
public class VisitDetailBean {

	private String visitTime;

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
}
