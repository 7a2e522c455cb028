/*
 * Parcelable record of one person brought in through referral: image, name, phone, headcount
 * brought, two maiLi totals and a partner level. writeToParcel and CREATOR together move it
 * between Android components field by field, in one fixed order.
 */
package com.calrenor.norsatia.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ErJiFriend implements Parcelable{
	private String headImg;
	private String name;
	private String phone;
	/**
	 * 带来的人数
	 */
	private int renGou;
	/**
	 * 带来的麦粒
	 */
	private int maiLi;
	/**
	 * 带来的麦粒（包括二级的）
	 */
	private int maiLiZong;
	/**
	 * 等级（0,VIP；1、铜牌合伙人；2、银牌合伙人；3、金牌合伙人；4、钻石合伙人）
	 */
	private int level;
	/**
	 * Reads fields in exactly the order writeToParcel writes them (headImg, level, maiLi,
	 * maiLiZong, name, phone, renGou); changing one side alone shifts every later value into the
	 * wrong field.
	 */
	public static final Parcelable.Creator<ErJiFriend> CREATOR = new Parcelable.Creator<ErJiFriend>() {
		@Override
		public ErJiFriend createFromParcel(Parcel source) {
			ErJiFriend friend = new ErJiFriend();
			friend.headImg=source.readString();
			
			friend.level=source.readInt();
			friend.maiLi=source.readInt();
			friend.maiLiZong=source.readInt();
			friend.name=source.readString();
			friend.phone=source.readString();
			friend.renGou=source.readInt();
			return friend;
		}
		
		@Override
		public ErJiFriend[] newArray(int size) {
			return new ErJiFriend[size];
		}
	};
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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public int getRenGou() {
		return renGou;
	}
	public void setRenGou(int renGou) {
		this.renGou = renGou;
	}
	public int getMaiLi() {
		return maiLi;
	}
	public void setMaiLi(int maiLi) {
		this.maiLi = maiLi;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	@Override
	public String toString() {
		return "Friend [headImg=" + headImg + ", name=" + name + ", phone="
				+ phone + ", renGou=" + renGou + ", maiLi=" + maiLi
				+ ", level=" + level + "]";
	}
	public int getMaiLiZong() {
		return maiLiZong;
	}
	public void setMaiLiZong(int maiLiZong) {
		this.maiLiZong = maiLiZong;
	}
	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(headImg);
		dest.writeInt(level);
		dest.writeInt(maiLi);
		dest.writeInt(maiLiZong);
		dest.writeString(name);
		dest.writeString(phone);
		dest.writeInt(renGou);
	}
}
