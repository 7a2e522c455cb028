/*
 * Plain store record on top of BaseModel: an id, a display name and a separate letter field for
 * the name's first letter, each with a bare getter and setter.
 */
package com.calrenor.norsatia.model;

import com.norsatia.core.ormhelper.BaseModel;

/**
 * 门店
 */
public class StoreModel extends BaseModel {
	private String id;
	private String name;
	//首字母
	private String letter;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLetter() {
		return letter;
	}
	public void setLetter(String letter) {
		this.letter = letter;
	}
}
