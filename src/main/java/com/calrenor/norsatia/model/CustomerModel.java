/*
 * A customer record used both as a reply model and as an ORMLite row of table_customer_search.
 * Only the fields marked @DatabaseField (id, name, phone, time, projectName, status) go to the
 * table, and the rest live only in memory. The single-type import of
 * com.norsatia.core.ormhelper.BaseModel takes precedence over this package's own BaseModel.
 */
package com.calrenor.norsatia.model;

import com.calrenor.norsatia.helper.CustomerHelper;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.norsatia.core.ormhelper.BaseModel;

import java.util.Date;

/**
 * 客户，本地表保存客户搜索历史（连同详情页读的楼盘名和状态）
 */
@DatabaseTable(tableName = "table_customer_search")
public class CustomerModel extends BaseModel {

	/**
	 * id = true makes c_id the primary key, so the table holds at most one row per customer id,
	 * and ids are strings.
	 */
	@DatabaseField(columnName = "c_id", dataType = DataType.STRING, id = true)
	private String id;
	@DatabaseField(columnName = "c_name", dataType = DataType.STRING)
	private String name;
	@DatabaseField(columnName = "c_phone", dataType = DataType.STRING)
	private String phone;
	/** 保护期剩余秒数；存入搜索历史时为搜索时间 */
	@DatabaseField(columnName = "c_time", dataType = DataType.LONG)
	private long time;
	private long projectId;
	@DatabaseField(columnName = "c_project_name", dataType = DataType.STRING)
	private String projectName;
	@DatabaseField(columnName = "c_status", dataType = DataType.INTEGER)
	private int status;
	/**
	 * Not stored. ORMLite by default fills fields directly rather than through setters, so a row
	 * read from the table has status but a null statusName until setStatus or setStatusName runs.
	 */
	private String statusName;
	//添加时间
	private Date addTime;
	//客户来源
	private String custSourceName;
	//是否微店客户
	private boolean flag;
	//是否可带看
	private boolean daiKanFlag;
	//微店id
	private String weiStoreId;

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
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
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
	public int getStatus() {
		return status;
	}
	/** The lists set the status themselves after a recommendation or a viewing; its name follows. */
	public void setStatus(int status) {
		this.status = status;
		this.statusName = CustomerHelper.getStatus(status);
	}
	public String getStatusName() {
		return statusName;
	}
	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}
	public Date getAddTime() {
		return addTime;
	}
	public void setAddTime(Date addTime) {
		this.addTime = addTime;
	}
	public String getCustSourceName() {
		return custSourceName;
	}
	public void setCustSourceName(String custSourceName) {
		this.custSourceName = custSourceName;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public boolean isDaiKanFlag() {
		return daiKanFlag;
	}
	public void setDaiKanFlag(boolean daiKanFlag) {
		this.daiKanFlag = daiKanFlag;
	}
	public String getWeiStoreId() {
		return weiStoreId;
	}
	public void setWeiStoreId(String weiStoreId) {
		this.weiStoreId = weiStoreId;
	}
}
