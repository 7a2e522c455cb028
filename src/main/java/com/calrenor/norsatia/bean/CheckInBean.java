/*
 * Attendance data object for one user: seven-day rows, a one-day figure, a total day count and a
 * list of per-project PropertyStatistics. Each is set and read through plain accessors, with
 * nothing derived from the others.
 */
package com.calrenor.norsatia.bean;

import com.norsatia.core.ormhelper.BaseModel;

import java.util.List;

/**
 * @Description:考勤bean对象
 */
public class CheckInBean extends BaseModel {

	/**
	 * 用户id
	 */
	private String userId;
	
	/**
	 * 所有项目近七天的考勤情况
	 */
	private List<String[]> allProjectSevenDays;
	/**
	 * 所有项目一天的考勤
	 */
	private String allProjectOneDay;
	/**
	 * 项目总天数
	 */
	private String totalProjectDays;
	
	/**
	 * 专案统计的实体类
	 */
	private List<PropertyStatistics> statisticsModels;

	/**
	 * Returns the stored list itself, so a caller that edits the list or its arrays changes this
	 * bean; the width of each array is not fixed here.
	 */
	public List<String[]> getAllProjectSevenDays() {
		return allProjectSevenDays;
	}

	public void setAllProjectSevenDays(List<String[]> allProjectSevenDays) {
		this.allProjectSevenDays = allProjectSevenDays;
	}

	public String getAllProjectOneDay() {
		return allProjectOneDay;
	}

	public void setAllProjectOneDay(String allProjectOneDay) {
		this.allProjectOneDay = allProjectOneDay;
	}

	/**
	 * The day total is text, so callers must parse it before doing any arithmetic with it.
	 */
	public String getTotalProjectDays() {
		return totalProjectDays;
	}

	public void setTotalProjectDays(String totalProjectDays) {
		this.totalProjectDays = totalProjectDays;
	}

	public List<PropertyStatistics> getStatisticsModels() {
		return statisticsModels;
	}

	public void setStatisticsModels(List<PropertyStatistics> statisticsModels) {
		this.statisticsModels = statisticsModels;
	}

	
	
	/**
	 * String arrays inside allProjectSevenDays print as type-and-hash identity strings, not as
	 * their contents, so log output will not show the seven-day values.
	 */
	@Override
	public String toString() {
		return "CheckInBean [userId=" + userId + ", allProjectSevenDays="
				+ allProjectSevenDays + ", allProjectOneDay=" + allProjectOneDay
				+ ", totalProjectDays=" + totalProjectDays
				+ ", statisticsModels=" + statisticsModels + "]";
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
}
