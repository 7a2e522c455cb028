/*
 * Holds a dialog's title and content; content is readable through getContent, while title can only
 * be set.
 */
package com.calrenor.norsatia.bean;

/**
 * 对话框提交的信息
 */
public class DialogBean {
	private String title;
	private String content;

	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
