/*
 * Holds one driver's details as seven strings, with getters, setters and a toString over all seven
 * fields. ChooseCarDriverActivity lists these through ChooseDriverAdapter, taking them either from
 * ParseJson.driversParse or from SearchDriverOrCarActivity.listDriverBean. Being Serializable lets
 * a chosen driver travel as an Intent extra.
 */
package com.ha.governmentcar.bean;

import java.io.Serializable;

/**
 * One driver as ParseJson.driversParse reads it; passed back to the dispatcher as the
 * Serializable extra "driver".
 */
public class DriverBean implements Serializable {
	/**
	 * 部门
	 */
	private String department;
	/**
	 * 照片地址 (the server's "photo")
	 */
	private String http;
	/**
	 * 司机id
	 */
	private String id;
	/**
	 * 电话
	 */
	private String mobile;
	/**
	 * 姓名
	 */
	private String name;
	/**
	 * 司机状态码
	 */
	private String status;
	/**
	 * 驾照类型
	 */
	private String type;

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	/**
	 * The getter is named after the field, not after the server key, so the photo address is read
	 * here.
	 */
	public String getHttp() {
		return http;
	}

	public void setHttp(String http) {
		this.http = http;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Status stays a string code, and this class maps it to no label.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "DriverBean [department=" + department + ", http=" + http + ", id=" + id +
				", mobile=" + mobile + ", name=" + name + ", status=" + status + ", type=" + type + "]";
	}

}
