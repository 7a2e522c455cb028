/*
 * A direct friend with identity fields (name, nickName, phone, headImg), the counters renGouNum
 * and friends, two double profit figures, and friendList holding that friend's ErJiFriend entries.
 */
package com.calrenor.norsatia.bean;

import java.util.List;

/**
 * 直接好友
 */
public class Friend {
	private String name;
	private String nickName;
	private String phone;
	private String headImg;
	//完成成交数
	private int renGouNum;
	//好友数
	private int friends;
	//获益
	private double directProfit;
	//我的获益
	private double totalProfit;
	//二级好友
	private List<ErJiFriend> friendList;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public int getRenGouNum() {
		return renGouNum;
	}
	public void setRenGouNum(int renGouNum) {
		this.renGouNum = renGouNum;
	}
	public int getFriends() {
		return friends;
	}
	public void setFriends(int friends) {
		this.friends = friends;
	}
	/**
	 * Profits are doubles, so sums of them can carry binary rounding error; round them before
	 * display or comparison.
	 */
	public double getDirectProfit() {
		return directProfit;
	}
	public void setDirectProfit(double directProfit) {
		this.directProfit = directProfit;
	}
	public double getTotalProfit() {
		return totalProfit;
	}
	public void setTotalProfit(double totalProfit) {
		this.totalProfit = totalProfit;
	}
	/**
	 * Returns the stored list itself, so changes the caller makes show in this object, and it is
	 * null until setFriendList is called.
	 */
	public List<ErJiFriend> getFriendList() {
		return friendList;
	}
	public void setFriendList(List<ErJiFriend> friendList) {
		this.friendList = friendList;
	}
}
