/*
 * tags is kept as one String, so any per-tag use must split it on commas itself; agentType is also
 * 0 before any set.
 */
package com.calrenor.norsatia.bean;

/**
 * 登录返回的推送别名与标签
 */
public class PushBean {
	private String alias;
	//逗号分隔
	private String tags;
	//0 未设置，1 门店，2 会员
	private int agentType;

	public String getAlias() {
		return alias;
	}
	public void setAlias(String alias) {
		this.alias = alias;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public int getAgentType() {
		return agentType;
	}
	public void setAgentType(int agentType) {
		this.agentType = agentType;
	}
}
