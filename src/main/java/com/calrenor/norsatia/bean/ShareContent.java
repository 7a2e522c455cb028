/*
 * Bundles what a share needs: title, content, a link URL, and an image given as a URL or a local
 * path.
 */
package com.calrenor.norsatia.bean;

/**
 * 分享内容
 */
public class ShareContent {
	private String title;
	private String content;
	private String linkUrl;
	private String bitmapUrl;
	private String bitmapPath;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public String getBitmapUrl() {
		return bitmapUrl;
	}
	public void setBitmapUrl(String bitmapUrl) {
		this.bitmapUrl = bitmapUrl;
	}
	/**
	 * bitmapPath can be set but has no getter here, so of the two image sources only bitmapUrl can
	 * be read back.
	 */
	public void setBitmapPath(String bitmapPath) {
		this.bitmapPath = bitmapPath;
	}
}
