/*
 * Holds one order in the shape the driver's screens use: renamed string fields plus the status as
 * an int, with getters, setters and a toString over all nine fields. Being Serializable lets a
 * whole order be passed as an Intent extra.
 */
package com.ha.governmentcar.bean;

import java.io.Serializable;

/**
 * One order as the driver's lists show it, built from the server's CompletedBean rows;
 * passed to DriverOrderDetialActivity as the Serializable extra "bean".
 */
public class DriverOrderBean implements Serializable {
	/**
	 * 用车人
	 */
	private String name;
	/**
	 * 用车人电话
	 */
	private String phoneNumber;
	/**
	 * 出发地
	 */
	private String startAddress;
	/**
	 * 目的地
	 */
	private String endAddress;
	/**
	 * 出发时间
	 */
	private String goTime;
	/**
	 * 返回时间
	 */
	private String backTime;
	/**
	 * 订单号
	 */
	private String number;
	/**
	 * 订单状态码
	 */
	private int status;
	/**
	 * 评价
	 */
	private String evaluation;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * This is the rider's phone, which corresponds to mobile in CompletedBean, not to
	 * applier_mobile.
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public void setStartAddress(String startAddress) {
		this.startAddress = startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public void setEndAddress(String endAddress) {
		this.endAddress = endAddress;
	}

	public String getGoTime() {
		return goTime;
	}

	public void setGoTime(String goTime) {
		this.goTime = goTime;
	}

	public String getBackTime() {
		return backTime;
	}

	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}

	/**
	 * Here number is the order number, while in CompletedBean number is the passenger count and
	 * the order number is application_id.
	 */
	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	/**
	 * Unlike CompletedBean, status is an int, so code that fills it from a server row must convert
	 * the string code. A bean whose status was never set reads 0.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}

	@Override
	public String toString() {
		return "DriverOrderBean [name=" + name + ", phoneNumber=" + phoneNumber +
				", startAddress=" + startAddress + ", endAddress=" + endAddress + ", goTime=" + goTime +
				", backTime=" + backTime + ", number=" + number + ", status=" + status + ", evaluation=" +
				evaluation + "]";
	}

}
