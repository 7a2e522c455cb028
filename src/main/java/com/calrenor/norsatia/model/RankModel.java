/*
 * A deal ranking row: headImg, name, dealCount as an int and storeName. Nothing here orders rows,
 * so list order is whatever the caller supplies.
 */
package com.calrenor.norsatia.model;

/**
 * 成交排行
 */
public class RankModel {
	private String headImg;
	private String name;
	private int dealCount;
	private String storeName;

	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getDealCount() {
		return dealCount;
	}
	public void setDealCount(int dealCount) {
		this.dealCount = dealCount;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
}
