/*
 * A bank card with id, cardType, cardNum and an auditStatus code; cardNum is a String, so leading
 * zeros and long numbers stay intact.
 */
package com.calrenor.norsatia.model;

/**
 * 银行卡
 */
public class CardModel {
	private long id;
	private String cardType;
	private String cardNum;
	//1 审核中，-1 审核失败
	private int auditStatus;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardNum() {
		return cardNum;
	}
	public void setCardNum(String cardNum) {
		this.cardNum = cardNum;
	}
	/**
	 * Starts at 0 until set, which is neither of the two listed codes.
	 */
	public int getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(int auditStatus) {
		this.auditStatus = auditStatus;
	}
}
