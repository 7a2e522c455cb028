// Stand-in for the Umeng update SDK's answer to a check.
package com.umeng.update;

public class UpdateResponse {
	public String version, updateLog;
}
