/*
 * A withdrawable item: agentGrainCashId, the customer's name and phone, a grain amount, a
 * sourceStatus code, and the project, building, unit and room. checked holds the list's selection
 * state.
 */
package com.calrenor.norsatia.model;

/**
 * 可提现项目
 */
public class DepositModel {
	private long agentGrainCashId;
	private String custName;
	private String custPhone;
	private int grain;
	//1 铜钱兑换，5 活动奖励，其它为成交
	private int sourceStatus;
	private String projectName;
	private String building;
	private String unit;
	private String room;
	//是否勾选
	private boolean checked;

	public long getAgentGrainCashId() {
		return agentGrainCashId;
	}
	public void setAgentGrainCashId(long agentGrainCashId) {
		this.agentGrainCashId = agentGrainCashId;
	}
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
	public int getGrain() {
		return grain;
	}
	public void setGrain(int grain) {
		this.grain = grain;
	}
	/**
	 * Only 1 and 5 name specific kinds; any other value, including the default 0, falls into the
	 * deal case.
	 */
	public int getSourceStatus() {
		return sourceStatus;
	}
	public void setSourceStatus(int sourceStatus) {
		this.sourceStatus = sourceStatus;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getBuilding() {
		return building;
	}
	public void setBuilding(String building) {
		this.building = building;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getRoom() {
		return room;
	}
	public void setRoom(String room) {
		this.room = room;
	}
	/**
	 * Starts false for every new instance, so items built from new data begin unticked.
	 */
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
