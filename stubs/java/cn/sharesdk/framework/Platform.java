// Stand-in for ShareSDK's platform: keeps what it was asked to share and reports completion on the main looper.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int SHARE_WEBPAGE = 4;
	static final int ACTION_SHARE = 9;
	private final String name;
	private PlatformActionListener listener;
	ShareParams shared;

	Platform(String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * share here only stores the params and reports success, unlike ShareSDK, which sends the
	 * content to the platform.
	 */
	public void share(ShareParams params) {
		shared = params;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener != null) {
				listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
			}
		});
	}

	@Override
	public String toString() {
		return name;
	}

	public static class ShareParams {
		String title, titleUrl, text, url, imageUrl;
		int shareType;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setTitleUrl(String titleUrl) {
			this.titleUrl = titleUrl;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
