/*
 * One ranking row: headImg, nickName, an integer grain value, the friends count, and me, which
 * marks the current user's own row.
 */
package com.calrenor.norsatia.bean;

/**
 * 排行榜条目
 */
public class FreeSaleBean {
	private String headImg;
	private String nickName;
	private int grain;
	//好友数
	private int friends;
	//是否本人
	private boolean me;

	public String getHeadImg() {
		return headImg;
	}
	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}
	public String getNickName() {
		return nickName;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public int getGrain() {
		return grain;
	}
	public void setGrain(int grain) {
		this.grain = grain;
	}
	public int getFriends() {
		return friends;
	}
	public void setFriends(int friends) {
		this.friends = friends;
	}
	/**
	 * Defaults to false, so only an entry explicitly set true counts as the user's own.
	 */
	public boolean isMe() {
		return me;
	}
	public void setMe(boolean me) {
		this.me = me;
	}
}
