/*
 * An advert: imgUrl for the picture, an int type code and projectLink. type is 0 until set, which
 * matches neither listed kind.
 */
package com.calrenor.norsatia.model;

/**
 * 广告
 */
public class AdModel {
	private String imgUrl;
	//1 网页，2 楼盘
	private int type;
	private String projectLink;

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getProjectLink() {
		return projectLink;
	}
	public void setProjectLink(String projectLink) {
		this.projectLink = projectLink;
	}
}
