// Stand-in for the JPush SDK: no push service; init, stop/resume, alias and tags are kept here and every call succeeds.
package cn.jpush.android.api;

import android.content.Context;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	static boolean debug, inited, stopped;
	static String alias;
	static Set<String> tags;

	public static void setDebugMode(boolean on) {
		debug = on;
	}

	public static void init(Context context) {
		inited = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	// a valid tag: letters, digits, _ or Chinese characters, at most 40 bytes
	public static Set<String> filterValidTags(Set<String> in) {
		Set<String> out = new LinkedHashSet<String>();
		for (String t : in) {
			if (t != null && t.matches("[\\w\\u4e00-\\u9fa5]+") && t.getBytes(StandardCharsets.UTF_8).length <= 40) {
				out.add(t);
			}
		}
		return out;
	}

	// null leaves the alias or the tags as they are
	public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
		if (alias != null) {
			JPushInterface.alias = alias;
		}
		if (tags != null) {
			JPushInterface.tags = tags;
		}
		callback.gotResult(0, alias, tags);
	}

	public static void setAlias(Context context, String alias, TagAliasCallback callback) {
		setAliasAndTags(context, alias, null, callback);
	}
}
