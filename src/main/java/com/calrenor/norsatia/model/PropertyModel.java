/*
 * Holds one property listing as a plain JavaBean: callers fill its fields through setters and read
 * them back through getters, and ORMLite persists only the id, name and time columns of
 * table_search. Every other field lives only in memory, so when ORMLite rebuilds an object from a
 * row those fields keep their declared defaults. The seven picture lists and the two commission
 * lists start empty, while the activity and house-type lists start null. No method derives one
 * field from another, so paired values such as minimum and maximum prices, or commissions and
 * their units, stay consistent only if callers set them together. List and Date fields are taken
 * in and handed out by reference, so their state is shared with whoever holds them, and toString
 * joins most fields into one line for logging.
 */
package com.calrenor.norsatia.model;

import com.calrenor.norsatia.bean.DealPrizeBean;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@DatabaseTable(tableName = "table_search")
public class PropertyModel extends com.norsatia.core.ormhelper.BaseModel {

    /**
     * Primary key of table_search (id = true), so two objects with the same value address the same
     * row. As an int it reads 0 until setId is called, and ORMLite treats that 0 as an ordinary
     * key value.
     */
    @DatabaseField(columnName = "p_id", dataType = DataType.INTEGER, id = true)
    private int id; // 楼盘ID编号
    /** 楼盘名称 */
    @DatabaseField(columnName = "p_name", dataType = DataType.STRING)
    private String name;
    /** 最后更新时间 */
    @DatabaseField(columnName = "p_time", dataType = DataType.LONG)
    private long time;
    /**
     * From here on no field is annotated, so none of them is written to or read from the database;
     * they hold only what setters put on this object.
     */
    private String shortName;// 楼盘别称
    /**
     * 楼盘单价
     */
    private int price;
    private String cityName;
    private String address;
    /** 楼盘优惠类型 */
    private String disCountType;
    /**
     * minTotalPrice and maxTotalPrice are independent ints with no check that the minimum does not
     * exceed the maximum. Both read 0 until set, so an unset bound cannot be told apart from a
     * real zero.
     */
    private int minTotalPrice;
    /**
     * Both dates are mutable java.util.Date objects that are stored and returned by reference, so
     * changing a Date obtained from a getter also changes this model. Either one may be null.
     */
    private Date kaipanTime;
    private Date jiaofangTime;
    /**
     * Both commission lists start as empty ArrayLists, so iterating them needs no null check until
     * a setter runs. The setters, however, store whatever list they receive, including null, and
     * the getters return that same list.
     */
    private List<DealPrizeBean> daikanCommissions = new ArrayList<DealPrizeBean>();
    private List<DealPrizeBean> tuikeCommissions = new ArrayList<DealPrizeBean>();
    /**
     * A single float per commission kind, kept apart from the lists above and from the string min
     * and max fields below. Nothing recomputes it from the list contents, so it holds only what
     * the last setter call stored.
     */
    private float daikanCommissionMax;
    private float tuikeCommissionMax;
    private int maxTotalPrice;

    public float getDaikanCommissionMax() {
        return daikanCommissionMax;
    }

    public void setDaikanCommissionMax(float daikanCommissionMax) {
        this.daikanCommissionMax = daikanCommissionMax;
    }

    public float getTuikeCommissionMax() {
        return tuikeCommissionMax;
    }

    public void setTuikeCommissionMax(float tuikeCommissionMax) {
        this.tuikeCommissionMax = tuikeCommissionMax;
    }

    /**
     * Under JavaBeans naming this getter exposes a property called like, while isIsLike exposes
     * isLike, and both read the same field. Tools that map beans by accessor name therefore see
     * two properties.
     */
    public boolean isLike() {
        return isLike;
    }

    public List<DealPrizeBean> getDaikanCommissions() {
        return daikanCommissions;
    }

    public void setDaikanCommissions(List<DealPrizeBean> daikanCommissions) {
        this.daikanCommissions = daikanCommissions;
    }

    public List<DealPrizeBean> getTuikeCommissions() {
        return tuikeCommissions;
    }

    public void setTuikeCommissions(List<DealPrizeBean> tuikeCommissions) {
        this.tuikeCommissions = tuikeCommissions;
    }

    public int getMaxTotalPrice() {
        return maxTotalPrice;
    }

    public void setMaxTotalPrice(int maxTotalPrice) {
        this.maxTotalPrice = maxTotalPrice;
    }

    public boolean isIsLike() {
        return isLike;
    }

    /**
     * The only writer of isLike. Its name pairs with isIsLike, so a bean mapper writing property
     * isLike reaches it, while the like property read through isLike() has no setter.
     */
    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }

    /**
     * isYong() and setIsYong name different JavaBeans properties (yong versus isYong), so a mapper
     * that needs a getter and a setter for one property finds neither pair complete.
     */
    public boolean isYong() {
        return isYong;
    }

    public void setIsYong(boolean isYong) {
        this.isYong = isYong;
    }

    /**
     * A plain int commission, separate from the float daikanCommissionMax and from the String
     * daikanCommissionsMin and daikanCommissionsMax fields; none of these is filled from another.
     */
    private int daikanCommission;
    private String zhuanxiangyouhui;
    /** 最小成交佣金 */
    private int chengjiaoCommissionMin;
    /** 最大成交佣金 */
    private int chengjiaoCommissionMax;
    /** 成交佣金的单位 */
    private String chengjiaoCommissionMinUnit;
    /**
     * Each chengjiao bound has its own unit string, so a minimum and a maximum may carry different
     * units. The ints above hold only the number and have to be read together with these units.
     */
    private String chengjiaoCommissionMaxUnit;
    /**
     * All tags are kept in one String; splitting it, where needed, is left to callers.
     */
    private String tags;
    /**
     * Coordinates are kept as text rather than numbers, so a caller that parses them must handle
     * null and values that do not parse.
     */
    private String pointX;
    private String pointY;
    /** 楼盘活动标题 */
    private String newActivityTitle;
    /** 楼盘活动ID编号 */
    private long newActivityId;
    /** 楼盘默认显示图片存放路径 */
    private String defPic;

    /**
     * Defaults to false and is not persisted, so a model loaded from table_search reads false here
     * until setIsLike runs; isYong behaves the same way.
     */
    private boolean isLike;
    // 是否是我的前端
    private boolean isYong;
    /**
     * 发展商
     */
    private String developer;

    /** 楼盘的活动信息 */
    private List<ActivityModel> activityListItemDTOs;
    /** 楼盘均价 */
    private int avgPrice;
    /** 建筑类别 */
    private String buildType;
    /** 产权 */
    private String chanquan;
    private String contactsName;
    private String contactsPhone;
    private String cooperateHouses;
    private String ooperateRule;
    /**
     * cooperateTimeBegin and cooperateTimeEnd are separate nullable Dates with no ordering check,
     * so a period whose end comes before its start is stored as given.
     */
    private Date cooperateTimeBegin;
    private Date cooperateTimeEnd;
    private String ditie;
    private String exploitSkill;// 开发商简介
    private String gongjiao;// 公交
    /**
     * Stored as a String, so any arithmetic on it needs parsing first, and null or non-numeric
     * text must be handled by the caller.
     */
    private String homeCount;// 总户数
    /** 楼盘的户型信息 */
    private List<SaleHouseModel> houseTypeListItemDTOs;

    /**
     * lvHuaLv, rongJiLv and the other descriptive strings in this block are free text that nothing
     * here validates or parses.
     */
    private String lvHuaLv;
    private String packNum;
    /**
     * A long separate from the int primary key id; nothing here links the two.
     */
    private long projectId;
    private String projectName;
    private String property;// 物业公司
    private String qita;// 其他
    private String rongJiLv;
    private String support;
    private String targetCustomer;
    private String wuyeComp;
    private String wuyefei;
    private String xuexiao;
    private String yinhang;
    private String yiyuan;
    private String zhuangXiu;
    private String sellPoint;

    /**
     * These eight fields hold commission bounds and units as text, unlike the int chengjiao bounds
     * above. Each starts null, and empty or non-numeric strings pass through unchanged.
     */
    private String daikanCommissionsMin;
    private String daikanCommissionsMax;
    private String daikanCommissionsMinUnit;
    private String daikanCommissionsMaxUnit;
    private String tuikeCommissionsMin;
    private String tuikeCommissionsMax;
    private String tuikeCommissionsMinUnit;
    private String tuikeCommissionsMaxUnit;
    // 效果图集合
    private List<String> xiaoguoPic = new ArrayList<String>();
    // 样板房集合
    private List<String> yangbanPic = new ArrayList<String>();
    // 实景图集合
    private List<String> shijingPic = new ArrayList<String>();
    // 户型图集合
    private List<String> huxingPic = new ArrayList<String>();
    // 周边配套图集合
    private List<String> zhoubianPic = new ArrayList<String>();
    // 外景图集合
    private List<String> waijingPic = new ArrayList<String>();
    // 交通图集合
    private List<String> jiaotongPic = new ArrayList<String>();

    public String getSellPoint() {
        return sellPoint;
    }

    public void setSellPoint(String sellPoint) {
        this.sellPoint = sellPoint;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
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

    public int getMinTotalPrice() {
        return minTotalPrice;
    }

    public void setMinTotalPrice(int minTotalPrice) {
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

    public int getDaikanCommission() {
        return daikanCommission;
    }

    public void setDaikanCommission(int daikanCommission) {
        this.daikanCommission = daikanCommission;
    }

    public String getZhuanxiangyouhui() {
        return zhuanxiangyouhui;
    }

    public void setZhuanxiangyouhui(String zhuanxiangyouhui) {
        this.zhuanxiangyouhui = zhuanxiangyouhui;
    }

    public int getChengjiaoCommissionMin() {
        return chengjiaoCommissionMin;
    }

    public void setChengjiaoCommissionMin(int chengjiaoCommissionMin) {
        this.chengjiaoCommissionMin = chengjiaoCommissionMin;
    }

    public int getChengjiaoCommissionMax() {
        return chengjiaoCommissionMax;
    }

    public void setChengjiaoCommissionMax(int chengjiaoCommissionMax) {
        this.chengjiaoCommissionMax = chengjiaoCommissionMax;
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

    public long getNewActivityId() {
        return newActivityId;
    }

    public void setNewActivityId(long newActivityId) {
        this.newActivityId = newActivityId;
    }

    public String getDefPic() {
        return defPic;
    }

    public void setDefPic(String defPic) {
        this.defPic = defPic;
    }

    public String getDeveloper() {
        return developer;
    }

    public void setDeveloper(String developer) {
        this.developer = developer;
    }

    public int getId() {
        return id;
    }

    /**
     * Because id is the primary key, changing it before a save makes ORMLite address the row with
     * the new key instead of the old one.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public List<ActivityModel> getActivityListItemDTOs() {
        return activityListItemDTOs;
    }

    public void setActivityListItemDTOs(List<ActivityModel> activityListItemDTOs) {
        this.activityListItemDTOs = activityListItemDTOs;
    }

    /**
     * avgPrice is a separate int from price, and neither is computed from the other or from the
     * house types.
     */
    public int getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(int avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getBuildType() {
        return buildType;
    }

    public void setBuildType(String buildType) {
        this.buildType = buildType;
    }

    public String getChanquan() {
        return chanquan;
    }

    public void setChanquan(String chanquan) {
        this.chanquan = chanquan;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsPhone() {
        return contactsPhone;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getCooperateHouses() {
        return cooperateHouses;
    }

    public void setCooperateHouses(String cooperateHouses) {
        this.cooperateHouses = cooperateHouses;
    }

    public String getOoperateRule() {
        return ooperateRule;
    }

    public void setOoperateRule(String ooperateRule) {
        this.ooperateRule = ooperateRule;
    }

    public Date getCooperateTimeBegin() {
        return cooperateTimeBegin;
    }

    public void setCooperateTimeBegin(Date cooperateTimeBegin) {
        this.cooperateTimeBegin = cooperateTimeBegin;
    }

    public Date getCooperateTimeEnd() {
        return cooperateTimeEnd;
    }

    public void setCooperateTimeEnd(Date cooperateTimeEnd) {
        this.cooperateTimeEnd = cooperateTimeEnd;
    }

    public String getDitie() {
        return ditie;
    }

    public void setDitie(String ditie) {
        this.ditie = ditie;
    }

    public String getExploitSkill() {
        return exploitSkill;
    }

    public void setExploitSkill(String exploitSkill) {
        this.exploitSkill = exploitSkill;
    }

    public String getGongjiao() {
        return gongjiao;
    }

    public void setGongjiao(String gongjiao) {
        this.gongjiao = gongjiao;
    }

    public String getHomeCount() {
        return homeCount;
    }

    public void setHomeCount(String homeCount) {
        this.homeCount = homeCount;
    }

    /**
     * Unlike the picture lists, this list and activityListItemDTOs start null, so callers must
     * check for null before iterating either one.
     */
    public List<SaleHouseModel> getHouseTypeListItemDTOs() {
        return houseTypeListItemDTOs;
    }

    public void setHouseTypeListItemDTOs(List<SaleHouseModel> houseTypeListItemDTOs) {
        this.houseTypeListItemDTOs = houseTypeListItemDTOs;
    }

    /**
     * Like every picture-list getter, this returns the live list, so adding to it changes this
     * model. It is never null unless a setter stored null.
     */
    public List<String> getHuxingPic() {
        return huxingPic;
    }

    public void setHuxingPic(List<String> huxingPic) {
        this.huxingPic = huxingPic;
    }

    public List<String> getXiaoguoPic() {
        return xiaoguoPic;
    }

    public List<String> getYangbanPic() {
        return yangbanPic;
    }

    public List<String> getShijingPic() {
        return shijingPic;
    }

    public List<String> getZhoubianPic() {
        return zhoubianPic;
    }

    public List<String> getWaijingPic() {
        return waijingPic;
    }

    public List<String> getJiaotongPic() {
        return jiaotongPic;
    }

    public String getLvHuaLv() {
        return lvHuaLv;
    }

    public void setLvHuaLv(String lvHuaLv) {
        this.lvHuaLv = lvHuaLv;
    }

    public String getPackNum() {
        return packNum;
    }

    public void setPackNum(String packNum) {
        this.packNum = packNum;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }

    public String getQita() {
        return qita;
    }

    public void setQita(String qita) {
        this.qita = qita;
    }

    public String getRongJiLv() {
        return rongJiLv;
    }

    public void setRongJiLv(String rongJiLv) {
        this.rongJiLv = rongJiLv;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getTargetCustomer() {
        return targetCustomer;
    }

    public void setTargetCustomer(String targetCustomer) {
        this.targetCustomer = targetCustomer;
    }

    public String getWuyeComp() {
        return wuyeComp;
    }

    public void setWuyeComp(String wuyeComp) {
        this.wuyeComp = wuyeComp;
    }

    public String getWuyefei() {
        return wuyefei;
    }

    public void setWuyefei(String wuyefei) {
        this.wuyefei = wuyefei;
    }

    public String getXuexiao() {
        return xuexiao;
    }

    public void setXuexiao(String xuexiao) {
        this.xuexiao = xuexiao;
    }

    public String getYinhang() {
        return yinhang;
    }

    public void setYinhang(String yinhang) {
        this.yinhang = yinhang;
    }

    public String getYiyuan() {
        return yiyuan;
    }

    public void setYiyuan(String yiyuan) {
        this.yiyuan = yiyuan;
    }

    public String getZhuangXiu() {
        return zhuangXiu;
    }

    public void setZhuangXiu(String zhuangXiu) {
        this.zhuangXiu = zhuangXiu;
    }

    public String getDaikanCommissionsMin() {
        return daikanCommissionsMin;
    }

    public void setDaikanCommissionsMin(String daikanCommissionsMin) {
        this.daikanCommissionsMin = daikanCommissionsMin;
    }

    public String getDaikanCommissionsMax() {
        return daikanCommissionsMax;
    }

    public void setDaikanCommissionsMax(String daikanCommissionsMax) {
        this.daikanCommissionsMax = daikanCommissionsMax;
    }

    public String getDaikanCommissionsMinUnit() {
        return daikanCommissionsMinUnit;
    }

    public void setDaikanCommissionsMinUnit(String daikanCommissionsMinUnit) {
        this.daikanCommissionsMinUnit = daikanCommissionsMinUnit;
    }

    public String getDaikanCommissionsMaxUnit() {
        return daikanCommissionsMaxUnit;
    }

    public void setDaikanCommissionsMaxUnit(String daikanCommissionsMaxUnit) {
        this.daikanCommissionsMaxUnit = daikanCommissionsMaxUnit;
    }

    public String getTuikeCommissionsMin() {
        return tuikeCommissionsMin;
    }

    public void setTuikeCommissionsMin(String tuikeCommissionsMin) {
        this.tuikeCommissionsMin = tuikeCommissionsMin;
    }

    public String getTuikeCommissionsMax() {
        return tuikeCommissionsMax;
    }

    public void setTuikeCommissionsMax(String tuikeCommissionsMax) {
        this.tuikeCommissionsMax = tuikeCommissionsMax;
    }

    public String getTuikeCommissionsMinUnit() {
        return tuikeCommissionsMinUnit;
    }

    public void setTuikeCommissionsMinUnit(String tuikeCommissionsMinUnit) {
        this.tuikeCommissionsMinUnit = tuikeCommissionsMinUnit;
    }

    public String getTuikeCommissionsMaxUnit() {
        return tuikeCommissionsMaxUnit;
    }

    public void setTuikeCommissionsMaxUnit(String tuikeCommissionsMaxUnit) {
        this.tuikeCommissionsMaxUnit = tuikeCommissionsMaxUnit;
    }

    /**
     * The picture-list setters replace the list reference instead of copying into it. Later
     * changes to the caller's list therefore show through here, and a list obtained earlier is no
     * longer the model's.
     */
    public void setXiaoguoPic(List<String> xiaoguoPic) {
        this.xiaoguoPic = xiaoguoPic;
    }

    public void setYangbanPic(List<String> yangbanPic) {
        this.yangbanPic = yangbanPic;
    }

    public void setShijingPic(List<String> shijingPic) {
        this.shijingPic = shijingPic;
    }

    public void setZhoubianPic(List<String> zhoubianPic) {
        this.zhoubianPic = zhoubianPic;
    }

    public void setWaijingPic(List<String> waijingPic) {
        this.waijingPic = waijingPic;
    }

    public void setJiaotongPic(List<String> jiaotongPic) {
        this.jiaotongPic = jiaotongPic;
    }

    /**
     * Returns the value of column p_time. Nothing here converts it, so its unit is whatever the
     * writer stored.
     */
    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Builds one line from most fields in a fixed order. Lists and Dates print through their
        // own toString, and null fields print as null. The string grows with the size of the
        // picture lists and the nested activity and house-type lists.
        return "PropertyModel [daikanCommissionMax=" + daikanCommissionMax + ", tuikeCommissionMax="
                + tuikeCommissionMax + ", id=" + id + ", name=" + name + ", time=" + time + ", shortName="
                + shortName + ", price=" + price + ", cityName=" + cityName + ", address="
                + address + ", minTotalPrice=" + minTotalPrice + ", kaipanTime=" + kaipanTime
                + ", jiaofangTime=" + jiaofangTime + ", disCountType=" + disCountType
                + ", daikanCommission=" + daikanCommission + ", zhuanxiangyouhui=" + zhuanxiangyouhui
                + ", chengjiaoCommissionMin=" + chengjiaoCommissionMin + ", chengjiaoCommissionMax="
                + chengjiaoCommissionMax + ", chengjiaoCommissionMinUnit=" + chengjiaoCommissionMinUnit
                + ", chengjiaoCommissionMaxUnit=" + chengjiaoCommissionMaxUnit
                + ", daikanCommissionsMin=" + daikanCommissionsMin + ", daikanCommissionsMax="
                + daikanCommissionsMax + ", daikanCommissionsMinUnit=" + daikanCommissionsMinUnit
                + ", daikanCommissionsMaxUnit=" + daikanCommissionsMaxUnit + ", tuikeCommissionsMin="
                + tuikeCommissionsMin + ", tuikeCommissionsMax=" + tuikeCommissionsMax
                + ", tuikeCommissionsMinUnit=" + tuikeCommissionsMinUnit
                + ", tuikeCommissionsMaxUnit=" + tuikeCommissionsMaxUnit + ", tags=" + tags
                + ", pointX=" + pointX + ", pointY=" + pointY + ", newActivityTitle="
                + newActivityTitle + ", newActivityId=" + newActivityId + ", defPic=" + defPic + ", isLike="
                + isLike + ", isYong=" + isYong + ", developer=" + developer + ", activityListItemDTOs="
                + activityListItemDTOs + ", avgPrice=" + avgPrice + ", buildType=" + buildType
                + ", chanquan=" + chanquan + ", contactsName=" + contactsName + ", contactsPhone="
                + contactsPhone + ", cooperateHouses=" + cooperateHouses + ", ooperateRule="
                + ooperateRule + ", cooperateTimeBegin=" + cooperateTimeBegin
                + ", cooperateTimeEnd=" + cooperateTimeEnd + ", ditie=" + ditie + ", exploitSkill="
                + exploitSkill + ", gongjiao=" + gongjiao + ", homeCount=" + homeCount
                + ", houseTypeListItemDTOs=" + houseTypeListItemDTOs + ", lvHuaLv=" + lvHuaLv
                + ", packNum=" + packNum + ", projectId=" + projectId + ", projectName="
                + projectName + ", property=" + property + ", qita=" + qita + ", rongJiLv="
                + rongJiLv + ", support=" + support + ", targetCustomer=" + targetCustomer
                + ", wuyeComp=" + wuyeComp + ", wuyefei=" + wuyefei + ", xuexiao=" + xuexiao
                + ", yinhang=" + yinhang + ", yiyuan=" + yiyuan + ", zhuangXiu=" + zhuangXiu
                + ", sellPoint=" + sellPoint + ", daikanCommissions="
                + daikanCommissions + ", tuikeCommission=" + tuikeCommissions + ", xiaoguoPic="
                + xiaoguoPic + ", yangbanPic=" + yangbanPic + ", shijingPic=" + shijingPic
                + ", huxingPic=" + huxingPic + ", zhoubianPic=" + zhoubianPic + ", waijingPic="
                + waijingPic + ", jiaotongPic=" + jiaotongPic + "]";
    }

}
