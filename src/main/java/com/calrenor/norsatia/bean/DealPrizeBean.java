/*
 * It declares no serialVersionUID, so Java derives one from the class shape, and adding or
 * changing fields changes it for stored or passed copies.
 */
package com.calrenor.norsatia.bean;

import java.io.Serializable;

/**
 * 成交奖
 */
public class DealPrizeBean implements Serializable {
	//奖项名称，由客户端设置
	private String type;
	//奖金
	private int commission;
	//单位
	private String unit;
	//物业类型
	private String property;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * An int, so the amount is always whole; its unit is kept apart in unit.
	 */
	public int getCommission() {
		return commission;
	}
	public void setCommission(int commission) {
		this.commission = commission;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getProperty() {
		return property;
	}
	public void setProperty(String property) {
		this.property = property;
	}
}
