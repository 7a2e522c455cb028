/*
 * Plain row for one person with a name, an int level, an image, a maili value kept as a String, an
 * int haoyou count and a boolean me; accessors store and return values unchanged.
 */
package com.calrenor.norsatia.bean;

public class SaleBean {
	 private String name;
	 private int level;
	 private String maili;
	 private String headImg;
	 private boolean me;
	 private int haoyou;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public String getMaili() {
		return maili;
	}
	public void setMaili(String maili) {
		this.maili = maili;
	}
	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public boolean isMe() {
		return me;
	}
	public void setMe(boolean me) {
		this.me = me;
	}
	public int getHaoyou() {
		return haoyou;
	}
	public void setHaoyou(int haoyou) {
		this.haoyou = haoyou;
	}
}
