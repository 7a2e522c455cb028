/*
 * Carries a grain-cash total and its usable part as longs, plus a list kept as one String; nothing
 * here parses that string or checks the usable amount against the total.
 */
package com.calrenor.norsatia.bean;

public class CashRecordTag {
	private long totalGrainCash;//总粮草币
	private long totalGrainCashSuccess;//可用的粮草币
	private String list;
	public long getTotalGrainCash() {
		return totalGrainCash;
	}
	public void setTotalGrainCash(long totalGrainCash) {
		this.totalGrainCash = totalGrainCash;
	}
	public long getTotalGrainCashSuccess() {
		return totalGrainCashSuccess;
	}
	public void setTotalGrainCashSuccess(long totalGrainCashSuccess) {
		this.totalGrainCashSuccess = totalGrainCashSuccess;
	}
	public String getList() {
		return list;
	}
	public void setList(String list) {
		this.list = list;
	}
	
}
