/*
 * Input checks built on whole-string regex matching, with a name check that adds a GBK byte-length
 * limit.
 */
package com.calrenor.norsatia.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

public class RegUtils {
	
	/**
	 * 验证姓名：只允许数字、字母和汉字，GBK 编码长度为 4~10 字节
	 * @param name
	 */
	public static boolean checkName(String name) {
		boolean result = isMatch(name,"^[0-9a-zA-Z\u4E00-\u9FA5]+$");
		if (result) {
			try {
				// ASCII letters and digits take 1 GBK byte and Chinese characters take 2, so "ab"
				// (2 bytes) fails and two Chinese characters (4 bytes) pass.
				byte[] byteArr = name.getBytes("gbk");
				int length = byteArr.length;
				if (length < 4 || length > 10) {
					result = false;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	public static boolean isMatch(String str,String regular) {
		if (TextUtils.isEmpty(str)) {
			return false;
		} else {
			return str.matches(regular);
		}
	}
}
