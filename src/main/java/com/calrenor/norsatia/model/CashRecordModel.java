/*
 * One withdrawal record: when it was applied for, the grain amount as a whole number, and
 * statusName, a ready label instead of a code.
 */
package com.calrenor.norsatia.model;

import java.util.Date;

/**
 * 提现纪录
 */
public class CashRecordModel {
	private Date applyTime;
	private int grain;
	private String statusName;

	public Date getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(Date applyTime) {
		this.applyTime = applyTime;
	}
	public int getGrain() {
		return grain;
	}
	public void setGrain(int grain) {
		this.grain = grain;
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
}
