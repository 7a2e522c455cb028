package com.norsatia.core.http.uploadfile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply of an upload: {"code":0,"message":"...","data":{...}}; code 0 means success.
 * jsonObj is the whole reply.
 */
public class RequestResultInfo {

	private int code;
	private String message;
	private JSONObject jsonObj;

	public RequestResultInfo(int code, String message, JSONObject jsonObj) {
		this.code = code;
		this.message = message;
		this.jsonObj = jsonObj;
	}

	/**
	 * Reads a reply body; a body that is not JSON gives code -1.
	 */
	public static RequestResultInfo parse(String body) {
		try {
			JSONObject json = new JSONObject(body);
			return new RequestResultInfo(json.optInt("code", -1), json.optString("message"), json);
		} catch (JSONException | NullPointerException e) {
			return new RequestResultInfo(-1, "服务器错误，请稍后再试", null);
		}
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public JSONObject getJsonObj() {
		return jsonObj;
	}
}
