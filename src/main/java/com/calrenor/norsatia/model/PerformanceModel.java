/*
 * Holds three integer performance totals for customers, visits and subscriptions, with accessors
 * and a toString that prints all three.
 */
package com.calrenor.norsatia.model;

/**
 * @ClassName: PerformanceModel
 * @Description: 业绩model
 * 
 */
public class PerformanceModel extends BaseModel{
	
	//  总客户
	private int totalCustomers;
	// 带看总数
	private int totalVisters;
	// 认购总数
	private int totalRenGou;

	
	public int getTotalCustomers() {
		return totalCustomers;
	}
	
	@Override
	public String toString() {
		// Prints all three totals in field order. For example, 5, 2 and 1 give PerformanceModel
		// [totalCustomers=5, totalVisters=2, totalRenGou=1].
		return "PerformanceModel [totalCustomers=" + totalCustomers
				+ ", totalVisters=" + totalVisters + ", totalRenGou="
				+ totalRenGou + "]";
	}

	public void setTotalCustomers(int totalCustomers) {
		this.totalCustomers = totalCustomers;
	}

	public int getTotalVisters() {
		return totalVisters;
	}

	public void setTotalVisters(int totalVisters) {
		this.totalVisters = totalVisters;
	}

	public int getTotalRenGou() {
		return totalRenGou;
	}

	public void setTotalRenGou(int totalRenGou) {
		this.totalRenGou = totalRenGou;
	}
	
	
}
