/*
 * Holds one message as plain fields with getters and setters: id, title, content, an int type
 * code, a send time, a param string, two integer share reward amounts, and three boolean flags.
 */
package com.calrenor.norsatia.model;

import java.util.Date;

/**
 * @ClassName: MessageModel
 * @Description: 消息实体
 * 
 */
public class MessageModel extends BaseModel{

	private long id;
	private String title;
	private String content;
	private int msgType;
	/**
	 * shareFlag and sharedFlag are two separate fields with separate accessors. Setting one leaves
	 * the other unchanged, and both start false.
	 */
	private boolean shareFlag;
	/**
	 * The two reward amounts are ints that read 0 until set.
	 */
	private int shareRewardStraw;
	private int shareRewardGrain;
	/**
	 * sendTime holds the Date reference it was given. getSendTime returns that same object, not a
	 * copy.
	 */
	private Date sendTime;
	private String param;
	/**
	 * readFlag is false on a new instance until setReadFlag(true) is called.
	 */
	private boolean readFlag;
	private boolean sharedFlag;
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getMsgType() {
		return msgType;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public boolean isShareFlag() {
		return shareFlag;
	}
	public void setShareFlag(boolean shareFlag) {
		this.shareFlag = shareFlag;
	}
	public int getShareRewardStraw() {
		return shareRewardStraw;
	}
	public void setShareRewardStraw(int shareRewardStraw) {
		this.shareRewardStraw = shareRewardStraw;
	}
	public int getShareRewardGrain() {
		return shareRewardGrain;
	}
	public void setShareRewardGrain(int shareRewardGrain) {
		this.shareRewardGrain = shareRewardGrain;
	}
	public Date getSendTime() {
		return sendTime;
	}
	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public boolean isReadFlag() {
		return readFlag;
	}
	public void setReadFlag(boolean readFlag) {
		this.readFlag = readFlag;
	}
	public boolean isSharedFlag() {
		return sharedFlag;
	}
	public void setSharedFlag(boolean sharedFlag) {
		this.sharedFlag = sharedFlag;
	}

	
}
