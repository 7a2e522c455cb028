/*
 * Turns integer codes into Chinese display labels: an age bracket code from 1 to 6 and a customer
 * status code from 1 to 12. Any other code gives back an empty string, never null.
 */
package com.calrenor.norsatia.helper;

public class CustomerHelper {
	
	/**
	 * 获取年龄段
	 * @param age
	 * @return
	 */
	public static String getAgeSection(int age) {
		// Codes outside 1 to 6 reach the default branch and leave section empty. For example, 3
		// returns 30-35岁, while 0 or 7 returns "".
		String section = "";
		switch (age) {
		case 1:
			section = "20岁以下";
			break;
		case 2:
			section = "20-30岁";
			break;
		case 3:
			section = "30-35岁";
			break;
		case 4:
			section = "35-45岁";
			break;
		case 5:
			section = "45-60岁";
			break;
		case 6:
			section = "60岁以上";
			break;
		default:
			break;
		}
		return section;
	}
	
	
	/**
	 * 获取客户当前状态
	 * @param statu
	 * @return
	 */
	public static String getStatus(int statu) {
		// Each code from 1 to 12 maps to one stage, for example 1 is 报备 and 8 is 认购. Other values,
		// such as 0 or 13, return "".
		String status = "";
		switch (statu) {
		case 1:
			status = "报备";
			break;
		case 2:
			status = "抢客中";
			break;
		case 3:
			status = "接受";
			break;
		case 4:
			status = "带看中";
			break;
		case 5:
			status = "到访";
			break;
		case 6:
			status = "失效";
			break;
		case 7:
			status = "预约";
			break;
		case 8:
			status = "认购";
			break;
		case 9:
			status = "退房";
			break;
		case 10:
			status = "可结佣";
			break;
		case 11:
			status = "已结佣";
			break;
		case 12:
			status = "多套";
			break;
		default:
			break;
		}
		return status;
	}
	
}
