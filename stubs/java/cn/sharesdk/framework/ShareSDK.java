// Stand-in for ShareSDK: no share service; platforms are plain records whose shares complete.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	public static void initSDK(Context context) {
	}

	public static void stopSDK() {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
