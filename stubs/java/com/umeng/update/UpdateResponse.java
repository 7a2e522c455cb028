// Stand-in for the Umeng update SDK's answer to a check: the newer version, its log and the address of its file.
package com.umeng.update;

public class UpdateResponse {
	public String version, updateLog, path;
}
