/*
 * Pairs a list position with its CustomerModel in one object, so both travel together through a
 * view's single tag slot.
 */
package com.calrenor.norsatia.bean;

import com.calrenor.norsatia.model.CustomerModel;

/**
 * 客户列表按钮上的tag
 */
public class CustomerTag {
	private int position;
	private CustomerModel customer;

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public CustomerModel getCustomer() {
		return customer;
	}
	public void setCustomer(CustomerModel customer) {
		this.customer = customer;
	}
}
