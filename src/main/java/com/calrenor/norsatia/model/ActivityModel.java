/*
 * A project news item with id, title, addTime and content. Its single-type import of
 * com.norsatia.core.ormhelper.BaseModel takes precedence over this package's own BaseModel.
 */
package com.calrenor.norsatia.model;

import com.norsatia.core.ormhelper.BaseModel;
import java.util.Date;

/**
 * 楼盘动态
 */
public class ActivityModel extends BaseModel {
	private long id;
	private String title;
	private Date addTime;
	private String content;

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
	/**
	 * A Date, formatted to text only by TrendsAdapter through CommonUtil.DateToString.
	 */
	public Date getAddTime() {
		return addTime;
	}
	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
}
