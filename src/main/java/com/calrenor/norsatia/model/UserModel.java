/*
 * Holds one user's profile: role and link status codes, name fields, avatar, firm and store names,
 * invite code, two in-app coin counts, deal count, and verification and card-binding states. Every
 * field is a bare getter and setter pair with no checks, so a code outside the commented values is
 * stored and returned as it is.
 */
package com.calrenor.norsatia.model;

import android.graphics.Bitmap;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户信息
 */
public class UserModel {
	//0 未设置，1 门店，2 会员
	private int agentType;
	//1 正常，2 挂靠审核中，3 已挂靠
	private int status;
	private String name;
	private String nickName;
	private String phone;
	private String headImg;
	//头像图片，不参与序列化
	@JSONField(serialize = false, deserialize = false)
	private Bitmap imageBp;
	private String firmName;
	private String storeName;
	//邀请码
	private String inviteCode;
	//铜钱
	private int straw;
	//元宝
	private int grain;
	//成交数
	private int dealNum;
	//实名认证：1 审核中，2 已通过，其它未认证
	private int authStatus;
	//银行卡绑定状态
	private int binding;

	public int getAgentType() {
		return agentType;
	}
	public void setAgentType(int agentType) {
		this.agentType = agentType;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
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
	/**
	 * fastjson skips this field both when writing and when reading JSON, so a user parsed from
	 * JSON starts with a null bitmap here and it has to be set separately through this setter.
	 */
	public Bitmap getImageBp() {
		return imageBp;
	}
	public void setImageBp(Bitmap imageBp) {
		this.imageBp = imageBp;
	}
	public String getFirmName() {
		return firmName;
	}
	public void setFirmName(String firmName) {
		this.firmName = firmName;
	}
	public String getStoreName() {
		return storeName;
	}
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}
	public String getInviteCode() {
		return inviteCode;
	}
	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}
	public int getStraw() {
		return straw;
	}
	public void setStraw(int straw) {
		this.straw = straw;
	}
	public int getGrain() {
		return grain;
	}
	public void setGrain(int grain) {
		this.grain = grain;
	}
	public int getDealNum() {
		return dealNum;
	}
	public void setDealNum(int dealNum) {
		this.dealNum = dealNum;
	}
	public int getAuthStatus() {
		return authStatus;
	}
	public void setAuthStatus(int authStatus) {
		this.authStatus = authStatus;
	}
	/**
	 * binding has no listed codes; the int is returned exactly as stored.
	 */
	public int getBinding() {
		return binding;
	}
	public void setBinding(int binding) {
		this.binding = binding;
	}
}
