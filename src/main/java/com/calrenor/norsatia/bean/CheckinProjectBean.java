/*
 * Groups a project's pid and pname with its CheckinUserBean list as public fields.
 */
package com.calrenor.norsatia.bean;

import java.util.List;

public class CheckinProjectBean {
 public String pid,pname;
 public List<CheckinUserBean> users;
}
