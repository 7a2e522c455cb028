/*
 * Row object for one main-screen message entry: an int icon value, a category code, the latest
 * text and time, and unread counts.
 */
package com.calrenor.norsatia.bean;

/** 
 * @Description:主界面消息实体类
 */
public class MainMessageBean {

	/**
	 * Stored as a plain int; this class does not map it to an image.
	 */
	private int msgIcon;//消息图标
	private int type;//消息分类：1-新任务、2-补打卡、3-客户、4-阅读、5-反馈、6-关注
	private String newMsgTime;//时间
	private String newMsg;//消息
	private int newMessageCount;//消息未读
	/**
	 * Kept apart from newMessageCount, and no code here keeps the two in step.
	 */
	private int noRead;//未读条数
	private String typeName;//类型名称
	
	public MainMessageBean() {
		super();
	}
	/**
	 * Leaves noRead and typeName at 0 and null; set them afterwards if the row needs them.
	 */
	public MainMessageBean(int msgIcon, int type, String newMsgTime,
			String newMsg, int newMessageCount) {
		super();
		this.msgIcon = msgIcon;
		this.type = type;
		this.newMsgTime = newMsgTime;
		this.newMsg = newMsg;
		this.newMessageCount = newMessageCount;
	}
	
	
	
	/**
	 * Prints all seven fields, including the two that the five-argument constructor does not set.
	 */
	@Override
	public String toString() {
		return "MainMessageBean [msgIcon=" + msgIcon + ", type=" + type
				+ ", newMsgTime=" + newMsgTime + ", newMsg=" + newMsg
				+ ", newMessageCount=" + newMessageCount + ", noRead=" + noRead
				+ ", typeName=" + typeName + "]";
	}
	public int getNoRead() {
		return noRead;
	}
	public void setNoRead(int noRead) {
		this.noRead = noRead;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getMsgIcon() {
		return msgIcon;
	}
	public void setMsgIcon(int msgIcon) {
		this.msgIcon = msgIcon;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getNewMsgTime() {
		return newMsgTime;
	}
	public void setNewMsgTime(String newMsgTime) {
		this.newMsgTime = newMsgTime;
	}
	public String getNewMsg() {
		return newMsg;
	}
	public void setNewMsg(String newMsg) {
		this.newMsg = newMsg;
	}
	public int getNewMessageCount() {
		return newMessageCount;
	}
	public void setNewMessageCount(int newMessageCount) {
		this.newMessageCount = newMessageCount;
	}
}
