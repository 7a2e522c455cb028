package com.norsatia.core.http.bean;

/**
 * The reply envelope of every request: {"status":200,"errorMsg":"","data":"...","token":"..."}.
 * data holds the payload as JSON text for the caller to parse.
 */
public class RequestResultBean {

	private int status;
	private String data;
	private String errorMsg;
	private String token;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "RequestResultBean{status=" + status + ", errorMsg=" + errorMsg + ", token=" + token + ", data=" + data + "}";
	}
}
