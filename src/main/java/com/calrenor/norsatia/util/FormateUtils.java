/*
 * Lazily created shared formatter holding one number format and one date format, plus a formatter
 * that takes its pattern per call and a count shortener.
 */
package com.calrenor.norsatia.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FormateUtils {
	
	private DecimalFormat format;
	private DateFormat dateFormat;
	
	public static FormateUtils instance = null;
	
	public static FormateUtils getInstance() {
		if (instance == null) {
			instance = new FormateUtils();
		}
		
		return instance;
	}
	
	
	private FormateUtils() {
		// Groups thousands and keeps no decimals, so in a locale that uses commas 1234567.8
		// becomes "1,234,568".
		format = new DecimalFormat("#,###");
		dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	}
	
	
	public String formateNumberToCurrency(double number) {
		return format.format(number);
	}
	
	
	public String formateDateToLocale(Date date) {
		return dateFormat.format(date);
	}
	
	public String formate(Date date, String formate) {
		DateFormat dateFormat = new SimpleDateFormat(formate);
		return dateFormat.format(date);
	}

	/**
	 * 数字超过 4 位时只保留前 len 位并追加 "+"
	 * @param count
	 * @param len 保留的前几位数字
	 */
	public String formatAddMoney(int count,int len) {
		// Example: count 123456 with len 2 gives "123456", whose length 6 is over 4, so the result
		// is "12+"; count 1234 stays "1234"; a len above the digit count throws
		// StringIndexOutOfBoundsException.
		String result = count + "";
		if(result.length() > 4){
			result = result.substring(0, len)+ "+";
		}
		return result;
	}
}
