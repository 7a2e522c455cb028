/*
 * Flat record of a nearby property listing: location, prices, commission figures, two long time
 * values, and the isLike and isYong flags. Every field is private and reached through a matching
 * setter and getter with no checks, so the object holds whatever a caller or mapper puts in.
 */
package com.calrenor.norsatia.bean;

/**
 * Numeric fields are primitives, so an unset int, long or boolean reads as 0 or false and cannot
 * be told apart from a real zero; PropertyListModel uses wrapper types that read null instead.
 */
public class NearbyProperty {
	
	private String address;
	private String chengjiaoCommissionMaxUnit;
	private String chengjiaoCommissionMinUnit;
	private String cityName;
	/**
	 * daikanCommission, daikanCommissionMax, tuikeCommission and tuikeCommissionMax are whole ints
	 * here, unlike the Float fields in PropertyListModel, so fractional amounts cannot be held.
	 */
	private int daikanCommission;
	private int daikanCommissionMax;
	private String defPic;
	private String developer;
	/**
	 * The numeric distance is kept apart from distanceStr, and no code here formats one into the
	 * other, so a caller that sets one must set the other to keep them matching.
	 */
	private int distance;
	private String distanceStr;
	private int id;
	private boolean isLike;
	private boolean isYong;
	/**
	 * jiaofangTime and kaipanTime are raw long values; this class does not fix their unit or
	 * epoch.
	 */
	private long jiaofangTime;
	private long kaipanTime;
	private int minTotalPrice;
	private String name;
	/**
	 * pointX and pointY are strings, so any numeric use needs parsing, which fails on null or
	 * non-numeric text.
	 */
	private String pointX;
	private String pointY;
	private int price;
	private String tags;
	private int tuikeCommission;
	private int tuikeCommissionMax;
	private String zhuanxiangyouhui;
	public void setAddress(String address) {
		this.address = address;
	}
	public void setChengjiaoCommissionMaxUnit(String chengjiaoCommissionMaxUnit) {
		this.chengjiaoCommissionMaxUnit = chengjiaoCommissionMaxUnit;
	}
	public void setChengjiaoCommissionMinUnit(String chengjiaoCommissionMinUnit) {
		this.chengjiaoCommissionMinUnit = chengjiaoCommissionMinUnit;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public void setDaikanCommission(int daikanCommission) {
		this.daikanCommission = daikanCommission;
	}
	public void setDaikanCommissionMax(int daikanCommissionMax) {
		this.daikanCommissionMax = daikanCommissionMax;
	}
	public void setDefPic(String defPic) {
		this.defPic = defPic;
	}
	public void setDeveloper(String developer) {
		this.developer = developer;
	}
	public void setDistance(int distance) {
		this.distance = distance;
	}
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * Accessor names keep the Is prefix (setIsLike, isIsLike, setIsYong, isIsYong); renaming them
	 * can change what name-based mappers bind to.
	 */
	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}
	public void setIsYong(boolean isYong) {
		this.isYong = isYong;
	}
	public void setJiaofangTime(long jiaofangTime) {
		this.jiaofangTime = jiaofangTime;
	}
	public void setKaipanTime(long kaipanTime) {
		this.kaipanTime = kaipanTime;
	}
	public void setMinTotalPrice(int minTotalPrice) {
		this.minTotalPrice = minTotalPrice;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setPointX(String pointX) {
		this.pointX = pointX;
	}
	public void setPointY(String pointY) {
		this.pointY = pointY;
	}
	public void setPrice(int price) {
		this.price = price;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public void setTuikeCommission(int tuikeCommission) {
		this.tuikeCommission = tuikeCommission;
	}
	public void setTuikeCommissionMax(int tuikeCommissionMax) {
		this.tuikeCommissionMax = tuikeCommissionMax;
	}
	public void setZhuanxiangyouhui(String zhuanxiangyouhui) {
		this.zhuanxiangyouhui = zhuanxiangyouhui;
	}
	public String getAddress() {
		return address;
	}
	public String getChengjiaoCommissionMaxUnit() {
		return chengjiaoCommissionMaxUnit;
	}
	public String getChengjiaoCommissionMinUnit() {
		return chengjiaoCommissionMinUnit;
	}
	public String getCityName() {
		return cityName;
	}
	public int getDaikanCommission() {
		return daikanCommission;
	}
	public int getDaikanCommissionMax() {
		return daikanCommissionMax;
	}
	public String getDefPic() {
		return defPic;
	}
	public String getDeveloper() {
		return developer;
	}
	public int getDistance() {
		return distance;
	}
	public int getId() {
		return id;
	}
	public boolean isIsLike() {
		return isLike;
	}
	public boolean isIsYong() {
		return isYong;
	}
	public long getJiaofangTime() {
		return jiaofangTime;
	}
	public long getKaipanTime() {
		return kaipanTime;
	}
	public int getMinTotalPrice() {
		return minTotalPrice;
	}
	public String getName() {
		return name;
	}
	public String getPointX() {
		return pointX;
	}
	public String getPointY() {
		return pointY;
	}
	public int getPrice() {
		return price;
	}
	public String getTags() {
		return tags;
	}
	public int getTuikeCommission() {
		return tuikeCommission;
	}
	public int getTuikeCommissionMax() {
		return tuikeCommissionMax;
	}
	public String getZhuanxiangyouhui() {
		return zhuanxiangyouhui;
	}
	/**
	 * Lists every field except distanceStr in declaration order; string values are quoted, while
	 * numbers and flags are not.
	 */
	@Override
	public String toString() {
		return "NearbyProperty{" +
				"address='" + address + '\'' +
				", chengjiaoCommissionMaxUnit='" + chengjiaoCommissionMaxUnit + '\'' +
				", chengjiaoCommissionMinUnit='" + chengjiaoCommissionMinUnit + '\'' +
				", cityName='" + cityName + '\'' +
				", daikanCommission=" + daikanCommission +
				", daikanCommissionMax=" + daikanCommissionMax +
				", defPic='" + defPic + '\'' +
				", developer='" + developer + '\'' +
				", distance=" + distance +
				", id=" + id +
				", isLike=" + isLike +
				", isYong=" + isYong +
				", jiaofangTime=" + jiaofangTime +
				", kaipanTime=" + kaipanTime +
				", minTotalPrice=" + minTotalPrice +
				", name='" + name + '\'' +
				", pointX='" + pointX + '\'' +
				", pointY='" + pointY + '\'' +
				", price=" + price +
				", tags='" + tags + '\'' +
				", tuikeCommission=" + tuikeCommission +
				", tuikeCommissionMax=" + tuikeCommissionMax +
				", zhuanxiangyouhui='" + zhuanxiangyouhui + '\'' +
				'}';
	}

	/**
	 * The distanceStr accessors sit after toString and are the only path to that field.
	 */
	public String getDistanceStr() {
		return distanceStr;
	}

	public void setDistanceStr(String distanceStr) {
		this.distanceStr = distanceStr;
	}
}
