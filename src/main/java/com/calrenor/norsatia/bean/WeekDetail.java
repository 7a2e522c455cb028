/*
 * Holds a base score and an additional score for one day of the week as plain ints. Neither the
 * constructor nor the setters check ranges, so a day outside 1–7 is stored as given. The two
 * scores are kept apart and are never summed here.
 */
package com.calrenor.norsatia.bean;

public class WeekDetail{

	private int baseScore;//基础成绩
	private int additionalScore;//额外成绩
	private int day;//对应日期（1-7）从周一（1）~周日（7）
	
	public WeekDetail(){}
	
	public WeekDetail(int baseScore, int additionalScore, int day) {
		super();
		this.baseScore = baseScore;
		this.additionalScore = additionalScore;
		this.day = day;
	}

	public int getBaseScore() {
		return baseScore;
	}

	public void setBaseScore(int baseScore) {
		this.baseScore = baseScore;
	}

	public int getAdditionalScore() {
		return additionalScore;
	}

	public void setAdditionalScore(int additionalScore) {
		this.additionalScore = additionalScore;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	@Override
	public String toString() {
		return "WeekDetail [baseScore=" + baseScore + ", additionalScore="
				+ additionalScore + ", day=" + day + "]";
	}
	
}
