/*
 * Holds one deal record as plain fields with getters and setters. It covers the project and store,
 * the customer's name and phone, the amount, a commission source code, and a timestamp for each
 * stage of the deal. Setters store the reference they are given and getters return it, so a Date
 * passed in is shared with the caller.
 */
package com.calrenor.norsatia.model;

import java.util.Date;

/**
 * 成交纪录
 *
 *
 */
public class DealModel extends BaseModel {
	//id
	private long id;
	//楼盘名称
	private String projectName;
	//成交时间
	private Date createTime;
	//楼盘id
	private long projectId;
	/**
	 * The customer's name for the deal. Like every object field in this class, it stays null until
	 * its setter runs.
	 */
	private String custName;
	/**
	 * The customer's phone as a String, so any leading zeros or symbols are kept exactly as set.
	 */
	private String custPhone;
	/**
	 * Reads payTime, which is declared further down. Java lets a method use a field declared later
	 * in the class.
	 */
	public Date getPayTime() {
		return payTime;
	}
	public void setPayTime(Date payTime) {
		this.payTime = payTime;
	}
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public Date getCreateTime() {
		return createTime;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public long getProjectId() {
		return projectId;
	}
	public void setProjectId(long projectId) {
		this.projectId = projectId;
	}
	/**
	 * money is an int, so amounts are whole numbers no larger than Integer.MAX_VALUE. It reads 0
	 * until set.
	 */
	public int getMoney() {
		return money;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	//认购金额
	private int money;
	//门店名字
	private String storeName;
	//状态发生时间记录
	private Date cancelTime;
	/**
	 * Each stage timestamp stays null until its own setter runs, so code that formats or compares
	 * them has to handle null.
	 */
	private Date tuijianTime;
	private Date baobeiTime;
	private Date yuyueTime;
	private Date daikanFaqiTime;
	private Date custSupportTime;
	private Date grabTime;
	private Date grabConfirmTime;
	private Date visitConfirmTime;
	private Date rengouTime;
	private Date qianyueTime;
	//支付时间
	private Date payTime;

	/**
	 * Each stage time has its own independent setter, and no order is enforced between them. For
	 * example, setGrabTime can run without setBaobeiTime ever being called.
	 */
	public Date getBaobeiTime() {
		return baobeiTime;
	}
	public void setBaobeiTime(Date baobeiTime) {
		this.baobeiTime = baobeiTime;
	}
	public Date getDaikanFaqiTime() {
		return daikanFaqiTime;
	}
	public void setDaikanFaqiTime(Date daikanFaqiTime) {
		this.daikanFaqiTime = daikanFaqiTime;
	}

	public Date getTuijianTime() {
		return tuijianTime;
	}
	public void setTuijianTime(Date tuijianTime) {
		this.tuijianTime = tuijianTime;
	}
	public Date getCustSupportTime() {
		return custSupportTime;
	}
	public void setCustSupportTime(Date custSupportTime) {
		this.custSupportTime = custSupportTime;
	}
	public Date getGrabTime() {
		return grabTime;
	}
	public void setGrabTime(Date grabTime) {
		this.grabTime = grabTime;
	}
	public Date getGrabConfirmTime() {
		return grabConfirmTime;
	}
	public void setGrabConfirmTime(Date grabConfirmTime) {
		this.grabConfirmTime = grabConfirmTime;
	}
	public Date getVisitConfirmTime() {
		return visitConfirmTime;
	}
	public void setVisitConfirmTime(Date visitConfirmTime) {
		this.visitConfirmTime = visitConfirmTime;
	}
	public Date getCancelTime() {
		return cancelTime;
	}
	public void setCancelTime(Date cancelTime) {
		this.cancelTime = cancelTime;
	}
	public Date getYuyueTime() {
		return yuyueTime;
	}
	public void setYuyueTime(Date yuyueTime) {
		this.yuyueTime = yuyueTime;
	}
	public Date getRengouTime() {
		return rengouTime;
	}
	public void setRengouTime(Date rengouTime) {
		this.rengouTime = rengouTime;
	}
	public Date getQianyueTime() {
		return qianyueTime;
	}
	public void setQianyueTime(Date qianyueTime) {
		this.qianyueTime = qianyueTime;
	}
	/**
	 * commissionSource is an int code declared just below this getter. It reads 0 until set.
	 */
	public int getCommissionSource() {
		return commissionSource;
	}
	public void setCommissionSource(int commissionSource) {
		this.commissionSource = commissionSource;
	}
	//来源
	private int commissionSource;
	public String getCustName() {
		return custName;
	}
	public void setCustName(String custName) {
		this.custName = custName;
	}

	public String getCustPhone() {
		return custPhone;
	}
	public void setCustPhone(String custPhone) {
		this.custPhone = custPhone;
	}
}
