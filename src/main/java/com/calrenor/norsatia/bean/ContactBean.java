/*
 * The order depends only on reg and letter, so name, phone and checked never affect sorting.
 */
package com.calrenor.norsatia.bean;

/**
 * 通讯录联系人，未注册的在前、已注册的在后，各自按拼音排序
 */
public class ContactBean implements Comparable<ContactBean> {
	//拼音
	private String letter;
	private String name;
	private String phone;
	//是否已注册
	private boolean reg;
	//是否选中
	private boolean checked;

	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public boolean isReg() {
		return reg;
	}
	public void setReg(boolean reg) {
		this.reg = reg;
	}
	public boolean isChecked() {
		return checked;
	}
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int compareTo(ContactBean another) {
		// A differing reg decides outright: a registered contact compares as greater (1), so in an
		// ascending sort it follows every unregistered one.
		if (reg != another.reg) {
			return reg ? 1 : -1;
		}
		// This is plain, case-sensitive String order, and a null letter on either side throws
		// NullPointerException.
		return letter.compareTo(another.letter);
	}
}
