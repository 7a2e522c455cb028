/*
 * Sign-in state: flag for today, straw and grain counts, seven per-day rewards day1 to day7, and
 * days, the current streak.
 */
package com.calrenor.norsatia.model;

/**
 * 签到信息
 */
public class SignModel {
	//今天是否已签到
	private boolean flag;
	private int straw;
	private int grain;
	//每天的奖励
	private int day1;
	private int day2;
	private int day3;
	private int day4;
	private int day5;
	private int day6;
	private int day7;
	//连续签到天数
	private int days;

	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public int getStraw() {
		return straw;
	}
	public void setStraw(int straw) {
		this.straw = straw;
	}
	public int getGrain() {
		return grain;
	}
	public void setGrain(int grain) {
		this.grain = grain;
	}
	/**
	 * The seven rewards are separate fields, so code that picks a day's reward must map the day
	 * number to a getter itself, e.g. 3 → getDay3().
	 */
	public int getDay1() {
		return day1;
	}
	public void setDay1(int day1) {
		this.day1 = day1;
	}
	public int getDay2() {
		return day2;
	}
	public void setDay2(int day2) {
		this.day2 = day2;
	}
	public int getDay3() {
		return day3;
	}
	public void setDay3(int day3) {
		this.day3 = day3;
	}
	public int getDay4() {
		return day4;
	}
	public void setDay4(int day4) {
		this.day4 = day4;
	}
	public int getDay5() {
		return day5;
	}
	public void setDay5(int day5) {
		this.day5 = day5;
	}
	public int getDay6() {
		return day6;
	}
	public void setDay6(int day6) {
		this.day6 = day6;
	}
	public int getDay7() {
		return day7;
	}
	public void setDay7(int day7) {
		this.day7 = day7;
	}
	/**
	 * An int that starts at 0; nothing here limits it to the range 1 to 7.
	 */
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
}
