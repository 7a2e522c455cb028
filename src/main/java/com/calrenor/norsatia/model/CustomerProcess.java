/*
 * One step of a customer's progress: a ready statusName label and the Date of that step, both null
 * until set.
 */
package com.calrenor.norsatia.model;

import java.util.Date;

/**
 * 客户进度
 */
public class CustomerProcess {
	private String statusName;
	private Date statusDate;

	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public Date getStatusDate() {
		return statusDate;
	}
	public void setStatusDate(Date statusDate) {
		this.statusDate = statusDate;
	}
}
