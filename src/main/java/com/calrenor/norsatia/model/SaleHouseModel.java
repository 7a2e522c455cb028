/*
 * A floor-plan image with a full imgUrl and a thumbnail imgMinUrl, plus jiegou, acreage, name and
 * a type label. It extends the core ORM helper's BaseModel through its import.
 */
package com.calrenor.norsatia.model;

import com.norsatia.core.ormhelper.BaseModel;

/**
 * 户型图片
 */
public class SaleHouseModel extends BaseModel {
	private String imgUrl;
	//缩略图
	private String imgMinUrl;
	//结构
	private String jiegou;
	//面积
	private String acreage;
	private String name;
	//图片分类，由客户端设置
	private String type;

	public String getImgUrl() {
		return imgUrl;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgMinUrl() {
		return imgMinUrl;
	}
	public void setImgMinUrl(String imgMinUrl) {
		this.imgMinUrl = imgMinUrl;
	}
	public String getJiegou() {
		return jiegou;
	}
	public void setJiegou(String jiegou) {
		this.jiegou = jiegou;
	}
	/**
	 * A String, so any unit text is kept and the value is never parsed as a number.
	 */
	public String getAcreage() {
		return acreage;
	}
	public void setAcreage(String acreage) {
		this.acreage = acreage;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
