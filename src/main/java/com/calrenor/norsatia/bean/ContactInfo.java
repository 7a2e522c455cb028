/*
 * Holds an invited-people count and a list of registered staff strings; the count is a separate
 * int, so nothing keeps it equal to the list size.
 */
package com.calrenor.norsatia.bean;

import java.util.List;

public class ContactInfo {
	private int invitedCount;
	private List<String> registerStaff;
	public int getInvitedCount() {
		return invitedCount;
	}
	public void setInvitedCount(int invitedCount) {
		this.invitedCount = invitedCount;
	}
	public List<String> getRegisterStaff() {
		return registerStaff;
	}
	public void setRegisterStaff(List<String> registerStaff) {
		this.registerStaff = registerStaff;
	}
	
	
}
