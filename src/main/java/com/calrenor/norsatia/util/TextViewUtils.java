/*
 * Builds SpannableStrings for a TextView from two to four concatenated strings. The whole text
 * first gets a base size in dp, and then chosen segments get fontSize, bold and a colour. Each
 * segment's size span is added after the base span, so it takes precedence on that range. Unstyled
 * segments keep the base size and the view's own colour.
 */
package com.calrenor.norsatia.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

public class TextViewUtils {
	
	/**
	 * 显示的内容由三部分组成，每部分都可以有不同的样式,显示的格式 :
	 * xxx<单位大于原字号>+xxx<（单位原字号）>+xxx<单位大于原字号>   
	 * TextViewUtils.setTextView(数量,单位
	 * ,颜色,字号大的，获取默认字体，第二部分数量，单位)
	 */
	public static SpannableString setTextView(String text1,String text2,int color,int fontSize,String text3,String text4) {
		// Segment boundaries in the joined string: strLenth ends text1, strLenth1 ends text2 and
		// strLenth2 ends text3.
		int strLenth = text1.length();
		int strLenth1 = (text1 + text2).length();
		int strLenth2 = (text1 +text2+text3).length();
		// The segments are joined without separators, so any spacing has to be inside the strings
		// themselves.
		String str = text1+ text2+ text3+ text4;
        // AbsoluteSizeSpan(size, true) reads size as dp, so 14 and fontSize scale with screen
        // density.
        SpannableString span = new SpannableString(str);
        //改变默认的字体大小  
        span.setSpan(new AbsoluteSizeSpan(14, true),0,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        //改变字体的大小 
        span.setSpan(new AbsoluteSizeSpan(fontSize,true), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        span.setSpan(new AbsoluteSizeSpan(fontSize,true), strLenth1 + 1, strLenth2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), strLenth1 + 1, strLenth2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        span.setSpan(new ForegroundColorSpan(color), strLenth1 + 1, strLenth2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        return span;
	}
	
	/**
	 * 显示的内容由二部分组成，每部分都可以有不同的样式,显示的格式 :
	 * xxx<单位大于原字号>+xxx<（单位原字号）>   
	 * TextViewUtils.setTextView(数量,单位
	 * ,颜色,字号大的，获取默认字体)
	 */
	public static SpannableString setTextView(String text1,String text2,int color,int fontSize) {
		int strLenth = text1.length();
		String str = text1+ text2;
        SpannableString span = new SpannableString(str);
        //改变默认的字体大小  
        span.setSpan(new AbsoluteSizeSpan(14, true),0,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        //改变字体的大小 
        span.setSpan(new AbsoluteSizeSpan(fontSize,true), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        return span;
	}
	
	/**
	 * 显示的内容由四部分组成,显示的格式 :
	 * xxx<（指定字号、加粗、变色）>+xxx<（原字号）>+xxx单位<（指定字号、加粗、变色，最后一个字符除外）>
	 * TextViewUtils.setTextView(数量,单位,第二部分数量,单位,颜色,字号)
	 */
	public static SpannableString setTextView(String text1,String text2,String text3,String text4,int color ,int fontSize) {
		// Base size for every character, including text2 and the final character of text4.
		int fontSizeMax = 14;
		String str = text1+ text2+ text3+ text4;
        int strLenth = text1.length();
        // text3 starts right after text1 and text2. Example: "2", "室", "80", "㎡" gives index 2,
        // styled [2,4) "80", and "㎡" stays plain.
        int strLenth2 = text1.length() + text2.length();
        
        SpannableString span = new SpannableString(str);
        //改变默认的字体大小  
        span.setSpan(new AbsoluteSizeSpan(fontSizeMax, true),0,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        //改变字体的大小 
        span.setSpan(new AbsoluteSizeSpan(fontSize,true), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        
        // The end is str.length()-1, so the styled range runs from the start of text3 through
        // text4 minus its last character; for example, text3 "12" with text4 "万元" styles "12万" and
        // leaves "元" plain.
        span.setSpan(new AbsoluteSizeSpan(fontSize,true), strLenth2, str.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), strLenth2, str.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), strLenth2, str.length()-1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
        return span;
	}
	
	/**
	 * 显示的内容由二部分组成，每部分都可以有不同的样式,显示的格式 :
	 * xxx<（指定字号、加粗、变色）>+xxx<（默认字号）>   
	 * TextViewUtils.setTextView(数量,单位
	 * ,颜色,数量字号,默认字号)
	 */
	public static SpannableString setTextView(String text1,String text2,int color,int fontSize,int fontSizeMax) {
		int strLenth = text1.length();
		String str = text1+ text2;
        SpannableString span = new SpannableString(str);
        //改变默认的字体大小  
        span.setSpan(new AbsoluteSizeSpan(fontSizeMax, true),0,str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        //改变字体的大小 
        span.setSpan(new AbsoluteSizeSpan(fontSize,true), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        span.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(color), 0, strLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        return span;
	}
}
