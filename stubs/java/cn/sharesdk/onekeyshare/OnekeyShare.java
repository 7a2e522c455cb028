// Stand-in for ShareSDK's OnekeyShare panel: keeps the values set; show() shares them to WeChat, which completes.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashSet;
import java.util.Set;

public class OnekeyShare {
	private final Platform.ShareParams params = new Platform.ShareParams();
	String site, siteUrl, imagePath, notificationTitle;
	int notificationIcon;
	boolean ssoDisabled, titleFlag, dialogMode, showing;
	final Set<String> hidden = new HashSet<String>();
	PlatformActionListener callback;

	public void disableSSOWhenAuthorize() {
		ssoDisabled = true;
	}

	public void setTitleFlag() {
		titleFlag = true;
	}

	public void setDialogMode() {
		dialogMode = true;
	}

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	/**
	 * Kept but never put into the shared params, so the share carries no local image, unlike the
	 * library's panel, which sends it.
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public boolean isShowing() {
		return showing;
	}

	// the panel is up until the pick, which comes on the main looper
	public void show(Context context) {
		showing = true;
		Platform platform = ShareSDK.getPlatform(context, Wechat.NAME);
		platform.setPlatformActionListener(callback);
		new Handler(Looper.getMainLooper()).post(() -> {
			showing = false;
			platform.share(params);
		});
	}
}
