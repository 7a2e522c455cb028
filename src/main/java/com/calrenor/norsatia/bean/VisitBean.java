/*
 * Visit statistics container: seven-day rows as string arrays, per-project VisitProperty entries,
 * and current and overall log counts as strings.
 */
package com.calrenor.norsatia.bean;

import java.util.List;

public class VisitBean {
	private List<String[]> sevenLogs;
	private List<VisitProperty> allProjectLogs;
	private String currentLogs;
	private String allLogs;
	
	
	
	
	/**
	 * Returns the stored list itself; the width of its arrays is not fixed here.
	 */
	public List<String[]> getSevenLogs() {
		return sevenLogs;
	}
	public void setSevenLogs(List<String[]> sevenLogs) {
		this.sevenLogs = sevenLogs;
	}
	public List<VisitProperty> getAllProjectLogs() {
		return allProjectLogs;
	}
	public void setAllProjectLogs(List<VisitProperty> allProjectLogs) {
		this.allProjectLogs = allProjectLogs;
	}
	public String getCurrentLogs() {
		return currentLogs;
	}
	public void setCurrentLogs(String currentLogs) {
		this.currentLogs = currentLogs;
	}
	public String getAllLogs() {
		return allLogs;
	}
	public void setAllLogs(String allLogs) {
		this.allLogs = allLogs;
	}
	
	
	
	
	/**
	 * String arrays in sevenLogs print as type-and-hash identity strings, not as their contents.
	 */
	@Override
	public String toString() {
		return "VisitBean [sevenLogs=" + sevenLogs + ", allProjectLogs="
				+ allProjectLogs + ", currentLogs=" + currentLogs
				+ ", allLogs=" + allLogs + "]";
	}
	
	
}
