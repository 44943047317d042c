/*
 * Holds one order as plain strings, with a getter and a setter for each field and a toString that
 * prints all nineteen fields in declaration order. Nothing is checked or converted here, so any
 * field may be null if it was never set. Because the class is Serializable, a whole order can
 * travel in an Intent: DispatcherBackRegistDetialActivity.launch puts it under "bean" and onCreate
 * reads it back. Any field added later must therefore also be serializable.
 */
package com.ha.governmentcar.bean;

import java.io.Serializable;

/**
 * One order (application) as the server lists it; every field is the server's text, codes
 * included (status: see GetMap.toFormartStatusResult; model, area, reason, level: numeric codes or names).
 * Passed between screens as the Serializable extra "list" or "bean".
 */
public class CompletedBean implements Serializable {
	/**
	 * 订单号
	 */
	private String application_id;
	/**
	 * 订单状态码
	 */
	private String status;
	/**
	 * 申请人
	 */
	private String applier;
	/**
	 * 申请人id
	 */
	private String applier_id;
	/**
	 * 申请人电话
	 */
	private String applier_mobile;
	/**
	 * 部门
	 */
	private String department;
	/**
	 * 用车人级别
	 */
	private String level;
	/**
	 * 用车人
	 */
	private String user;
	/**
	 * 用车人电话
	 */
	private String mobile;
	/**
	 * 车型
	 */
	private String model;
	/**
	 * 用车区域
	 */
	private String area;
	/**
	 * 乘车人数
	 */
	private String number;
	/**
	 * 出发时间
	 */
	private String start_time;
	/**
	 * 返回时间
	 */
	private String end_time;
	/**
	 * 出发地
	 */
	private String start_point;
	/**
	 * 目的地
	 */
	private String end_point;
	/**
	 * 用车事由
	 */
	private String reason;
	/**
	 * 备注
	 */
	private String comment;
	/**
	 * 评价
	 */
	private String value;

	/**
	 * The return-check request sends this value as its application_id parameter, and the detail
	 * screen shows it as the order number.
	 */
	public String getApplication_id() {
		return application_id;
	}

	public void setApplication_id(String application_id) {
		this.application_id = application_id;
	}

	/**
	 * Status stays a string code. The return-check screen tests it with "9".equals(...), which
	 * tolerates null, and shows its label through GetMap.toFormartStatusResult.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getApplier() {
		return applier;
	}

	public void setApplier(String applier) {
		this.applier = applier;
	}

	public String getApplier_id() {
		return applier_id;
	}

	public void setApplier_id(String applier_id) {
		this.applier_id = applier_id;
	}

	public String getApplier_mobile() {
		return applier_mobile;
	}

	public void setApplier_mobile(String applier_mobile) {
		this.applier_mobile = applier_mobile;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	/**
	 * The rider, as distinct from the applier. The return-check screen shows this name together
	 * with getMobile, not applier or applier_mobile.
	 */
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Kept as the server sent it. The return-check screen passes it through GetMap.toFormartResult
	 * before showing it.
	 */
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	/**
	 * Here number is the passenger count, while DriverOrderBean uses number for the order number,
	 * so don't mix the two when copying.
	 */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Times are kept as the server's text and shown without parsing, so this class enforces no
	 * format.
	 */
	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStart_point() {
		return start_point;
	}

	public void setStart_point(String start_point) {
		this.start_point = start_point;
	}

	public String getEnd_point() {
		return end_point;
	}

	public void setEnd_point(String end_point) {
		this.end_point = end_point;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Concatenates every field, so an unset field prints as "null". Extend this when adding
	 * fields.
	 */
	@Override
	public String toString() {
		return "CompletedBean [application_id=" + application_id + ", status=" + status +
				", applier=" + applier + ", applier_id=" + applier_id + ", applier_mobile=" +
				applier_mobile + ", department=" + department + ", level=" + level + ", user=" + user +
				", mobile=" + mobile + ", model=" + model + ", area=" + area + ", number=" + number +
				", start_time=" + start_time + ", end_time=" + end_time + ", start_point=" + start_point +
				", end_point=" + end_point + ", reason=" + reason + ", comment=" + comment + ", value=" +
				value + "]";
	}

}
