/*
 * Per-project visit row extending BaseSlideModel: project id and name, a one-day visit total, an
 * overdue flag and a grouped one-day count, all stored as strings.
 */
package com.calrenor.norsatia.bean;

import com.calrenor.norsatia.widget.slidelist.BaseSlideModel;

public class VisitProperty extends BaseSlideModel{
	/**
	 * 项目id
	 */
	private String projectId;
	/**
	 * 存储项目一天的拜访总数
	 */
	private String projectTaotal;
	//是否过期：0-未过期  1-过期
	private String yesNoOverdue;
	/**
	 * 项目名
	 */
	private String projectName;
	/**
	 * 项目一天的拜访数,项目分组中的
	 */
	private String projectOneDayLogs;
	
	
	
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	/**
	 * Counts are strings, so parse them before adding, and expect NumberFormatException when the
	 * text is not a number.
	 */
	public String getProjectTaotal() {
		return projectTaotal;
	}
	public void setProjectTaotal(String projectTaotal) {
		this.projectTaotal = projectTaotal;
	}
	/**
	 * Returns "0" or "1" as text, per the field comment; compare it with equals, not ==.
	 */
	public String getYesNoOverdue() {
		return yesNoOverdue;
	}
	public void setYesNoOverdue(String yesNoOverdue) {
		this.yesNoOverdue = yesNoOverdue;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	public String getProjectOneDayLogs() {
		return projectOneDayLogs;
	}
	public void setProjectOneDayLogs(String projectOneDayLogs) {
		this.projectOneDayLogs = projectOneDayLogs;
	}
	/**
	 * Lists projectId last, even though it is declared first.
	 */
	@Override
	public String toString() {
		return "VisitProperty [projectTaotal=" + projectTaotal
				+ ", yesNoOverdue=" + yesNoOverdue + ", projectName="
				+ projectName + ", projectOneDayLogs=" + projectOneDayLogs
				+ ", projectId=" + projectId + "]";
	}
	
	
	
	
}
