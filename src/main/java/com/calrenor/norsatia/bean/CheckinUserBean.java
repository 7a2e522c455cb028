/*
 * Holds name, phone and createTime in public fields, with no accessors.
 */
package com.calrenor.norsatia.bean;

import java.util.Date;

public class CheckinUserBean {
	public String name;//姓名
	public String phone;//电话
	public Date createTime;//登记时间
}
