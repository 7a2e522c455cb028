/*
 * Holds one ledger entry: a creation time, a date, an explanation, an integer amount, a unit
 * string, and an int code for the entry's kind, with plain getters and setters.
 */
package com.calrenor.norsatia.model;

import java.util.Date;

/**
 * 流水纪录
 *
 *
 */
public class MoneyModel extends BaseModel {
	
	/**
	 * dateStr is a Date just like createTime, not a String. Both are null until set.
	 */
	private Date createTime;
	//日期
	private Date dateStr;
	//金额说明
	private String explain;
	//金额
	private int moeny;
	//单位
	private String unit;

	//判断是草料还是谷粒
	private int strawOrGrain;
	
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public Date getDateStr() {
		return dateStr;
	}
	public void setDateStr(Date dateStr) {
		this.dateStr = dateStr;
	}
	public String getExplain() {
		return explain;
	}
	public void setExplain(String explain) {
		this.explain = explain;
	}
	/**
	 * The amount is stored as an int under the accessor names getMoeny and setMoeny. It is 0 until
	 * set.
	 */
	public int getMoeny() {
		return moeny;
	}
	public void setMoeny(int moeny) {
		this.moeny = moeny;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public int getStrawOrGrain() {
		return strawOrGrain;
	}
	public void setStrawOrGrain(int strawOrGrain) {
		this.strawOrGrain = strawOrGrain;
	}

	
}
