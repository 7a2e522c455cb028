/*
 * Public-field holder for total and one-day counts, conversion rates, project log texts and a
 * CheckinUserBean list, with no validation.
 */
package com.calrenor.norsatia.bean;

import java.util.List;

public class StatisticBean {
	public String total;//总数
	public String oneDayTotal;//当天总数
	public String oneDayConversionRate;//当天转换率
	public String totalConversionRate;//总转化率
	public String projectAllLogs;
	public String projectOneDayLogs;
	public List<CheckinUserBean> listAndDet;
}
