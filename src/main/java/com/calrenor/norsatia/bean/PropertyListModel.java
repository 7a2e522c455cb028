/*
 * Property listing model that extends the app's BaseModel and holds its data in wrapper types:
 * Integer prices, Float commissions with Min and Max variants, Date times, Boolean flags and a
 * Long activity id. Each getter returns the stored reference and each setter stores its argument
 * unchanged, so absent data stays null rather than becoming a default.
 */
package com.calrenor.norsatia.bean;

import com.calrenor.norsatia.model.BaseModel;

import java.util.Date;

public class PropertyListModel extends BaseModel {
    /**
     * The id is a primitive long and reads 0 when never set, unlike the other numeric fields.
     */
    private long id;
    private String name;
    /**
     * Unboxing a null Integer, as in int p = getPrice() when no price was set, throws
     * NullPointerException, so check for null first.
     */
    private Integer price;
    private String cityName;
    private String address;
    private Integer minTotalPrice;
    /**
     * getKaipanTime and getJiaofangTime hand out the stored Date itself, so calling setTime on the
     * result changes this model.
     */
    private Date kaipanTime;
    private Date jiaofangTime;
    /**
     * Nothing in this class checks that this value agrees with the format of the two chengjiao
     * unit strings.
     */
    private String disCountType;
    /**
     * Each commission has base, Min and Max Float fields, and nothing here enforces Min <= base <=
     * Max; Float keeps about seven significant digits, so 12345678.9 is stored as 12345679.
     */
    private Float daikanCommission;
    private Float  daikanCommissionMin;
    private Float  tuikeCommissionMin;
    private Float  daikanCommissionMax;
    private Float  tuikeCommission;
    private Float  tuikeCommissionMax;
    private String zhuanxiangyouhui;

    /**
     * tags is one String, and any splitting into separate tags is left to callers.
     */
    private String tags;
    /**
     * pointX and pointY are strings that need parsing before any numeric use.
     */
    private String pointX;
    private String pointY;

    /**
     * newActivityTitle and newActivityId are set separately, so a title can be present while the
     * id is null.
     */
    private String newActivityTitle;
    private Long newActivityId;
    private String defPic;
    /**
     * isLike and isYong are Boolean, so a getter may return null, and using that result directly
     * in an if condition throws NullPointerException.
     */
    private Boolean isLike;
    private Boolean isYong;
    private String developer;
    // 成交佣金（最小值）
    //当折扣类型为数字时，代表佣金值
    private String chengjiaoCommissionMinUnit;
    //当折扣类型为数字时：“.000”；不为空，但当折扣类型是“CommissionMask.mille”或“CommissionMask.rate”时：“|1|%”
    //前面部分占位符格式,（$$$$$,$$$.00），后面部分是单位(元或%)
    private String chengjiaoCommissionMaxUnit;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getMinTotalPrice() {
        return minTotalPrice;
    }

    public void setMinTotalPrice(Integer minTotalPrice) {
        this.minTotalPrice = minTotalPrice;
    }

    public Date getKaipanTime() {
        return kaipanTime;
    }

    public void setKaipanTime(Date kaipanTime) {
        this.kaipanTime = kaipanTime;
    }

    public Date getJiaofangTime() {
        return jiaofangTime;
    }

    public void setJiaofangTime(Date jiaofangTime) {
        this.jiaofangTime = jiaofangTime;
    }

    public String getDisCountType() {
        return disCountType;
    }

    public void setDisCountType(String disCountType) {
        this.disCountType = disCountType;
    }

    public Float getDaikanCommission() {
        return daikanCommission;
    }

    public Float getDaikanCommissionMin() {
        return daikanCommissionMin;
    }

    public void setDaikanCommissionMin(Float daikanCommissionMin) {
        this.daikanCommissionMin = daikanCommissionMin;
    }

    public void setDaikanCommission(Float daikanCommission) {
        this.daikanCommission = daikanCommission;
    }

    public Float getTuikeCommissionMin() {
        return tuikeCommissionMin;
    }

    public void setTuikeCommissionMin(Float tuikeCommissionMin) {
        this.tuikeCommissionMin = tuikeCommissionMin;
    }

    public Float getDaikanCommissionMax() {
        return daikanCommissionMax;
    }

    public void setDaikanCommissionMax(Float daikanCommissionMax) {
        this.daikanCommissionMax = daikanCommissionMax;
    }

    public Float getTuikeCommission() {
        return tuikeCommission;
    }

    public void setTuikeCommission(Float tuikeCommission) {
        this.tuikeCommission = tuikeCommission;
    }

    public Float getTuikeCommissionMax() {
        return tuikeCommissionMax;
    }

    public void setTuikeCommissionMax(Float tuikeCommissionMax) {
        this.tuikeCommissionMax = tuikeCommissionMax;
    }

    public String getZhuanxiangyouhui() {
        return zhuanxiangyouhui;
    }

    public void setZhuanxiangyouhui(String zhuanxiangyouhui) {
        this.zhuanxiangyouhui = zhuanxiangyouhui;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getPointX() {
        return pointX;
    }

    public void setPointX(String pointX) {
        this.pointX = pointX;
    }

    public String getPointY() {
        return pointY;
    }

    public void setPointY(String pointY) {
        this.pointY = pointY;
    }

    public String getNewActivityTitle() {
        return newActivityTitle;
    }

    public void setNewActivityTitle(String newActivityTitle) {
        this.newActivityTitle = newActivityTitle;
    }

    public Long getNewActivityId() {
        return newActivityId;
    }

    public void setNewActivityId(Long newActivityId) {
        this.newActivityId = newActivityId;
    }

    public String getDefPic() {
        return defPic;
    }

    public void setDefPic(String defPic) {
        this.defPic = defPic;
    }

    public Boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(Boolean isLike) {
        this.isLike = isLike;
    }

    public Boolean getIsYong() {
        return isYong;
    }

    public void setIsYong(Boolean isYong) {
        this.isYong = isYong;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public String getChengjiaoCommissionMinUnit() {
        return chengjiaoCommissionMinUnit;
    }

    public void setChengjiaoCommissionMinUnit(String chengjiaoCommissionMinUnit) {
        this.chengjiaoCommissionMinUnit = chengjiaoCommissionMinUnit;
    }

    public String getChengjiaoCommissionMaxUnit() {
        return chengjiaoCommissionMaxUnit;
    }

    public void setChengjiaoCommissionMaxUnit(String chengjiaoCommissionMaxUnit) {
        this.chengjiaoCommissionMaxUnit = chengjiaoCommissionMaxUnit;
    }

}
