/*
 * Per-project attendance statistics row that extends BaseSlideModel and carries day counts, an
 * expiry flag, a project name and an id, all as strings.
 */
package com.calrenor.norsatia.bean;

import com.calrenor.norsatia.widget.slidelist.BaseSlideModel;

public class PropertyStatistics extends BaseSlideModel {
	/**
	 * 按项目统计的天数
	 */
	private String allDayByProject;
	/**
	 * 是否过期（0未过期，1过期）
	 */
	private String yesNoDel;
	/**
	 * 当前天数
	 */
	private String currentDay;
	/**
	 * 项目名称
	 */
	private String projectName;
	
	/**
	 * 项目id
	 */
	private String projectId;
	
	
	public PropertyStatistics() {
		super();
	}
	/**
	 * Arguments map in order to allDayByProject, yesNoDel, currentDay, projectName and projectId;
	 * all are Strings, so swapped arguments compile without error.
	 */
	public PropertyStatistics(String allDayByProject, String yesNoDel,
			String currentDay, String projectName,String projectId) {
		super();
		this.allDayByProject = allDayByProject;
		this.yesNoDel = yesNoDel;
		this.currentDay = currentDay;
		this.projectName = projectName;
		this.projectId = projectId;
	}
	public String getAllDayByProject() {
		return allDayByProject;
	}
	public void setAllDayByProject(String allDayByProject) {
		this.allDayByProject = allDayByProject;
	}
	/**
	 * Compare the returned "0" or "1" with equals, since == on strings tests identity.
	 */
	public String getYesNoDel() {
		return yesNoDel;
	}
	public void setYesNoDel(String yesNoDel) {
		this.yesNoDel = yesNoDel;
	}
	/**
	 * currentDay and allDayByProject are text, so parse them before comparing, because string
	 * order puts "10" before "9".
	 */
	public String getCurrentDay() {
		return currentDay;
	}
	public void setCurrentDay(String currentDay) {
		this.currentDay = currentDay;
	}
	public String getProjectName() {
		return projectName;
	}
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
	
	
	
	@Override
	public String toString() {
		return "PropertyStatistics [allDayByProject=" + allDayByProject
				+ ", yesNoDel=" + yesNoDel + ", currentDay=" + currentDay
				+ ", projectName=" + projectName + ", projectId=" + projectId
				+ "]";
	}
	public String getProjectId() {
		return projectId;
	}
	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
	
	
}
