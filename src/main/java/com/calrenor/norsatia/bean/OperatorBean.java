/*
 * Pairs an operator code with a shortName; both are plain strings left null until their setters
 * run.
 */
package com.calrenor.norsatia.bean;

/**
 * 运营商
 */
public class OperatorBean {
	private String code;
	private String shortName;

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
}
