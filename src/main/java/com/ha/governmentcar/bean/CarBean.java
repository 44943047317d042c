/*
 * Carries ten string fields describing one vehicle, numeric ones such as seat count, mileage and
 * prices included, so any arithmetic needs the caller to parse them first. It can be filled either
 * through the empty constructor and setters or all at once through the full constructor, and it is
 * Serializable, so it can travel through standard Java serialization.
 */
package com.ha.governmentcar.bean;

import java.io.Serializable;

public class CarBean implements Serializable {
	/**
	 * 车辆id
	 */
	private String car_id;
	/**
	 * 车牌
	 */
	private String car_no;
	/**
	 * 型号
	 */
	private String model;
	/**
	 * 座位数
	 */
	private String sit_number;
	/**
	 * 初始里程
	 */
	private String initial_miles;
	/**
	 * 车辆图片
	 */
	private String photo;
	/**
	 * 每小时价格
	 */
	private String price_hour;
	/**
	 * 每天价格
	 */
	private String price_day;
	/**
	 * 每公里价格
	 */
	private String price_km;
	/**
	 * 车辆状态
	 */
	private String status;

	/**
	 * Leaves every field null until the setters run.
	 */
	public CarBean() {
		super();
	}

	/**
	 * Arguments go in declaration order, car_id first and status last; since all ten are strings,
	 * swapping two compiles silently, so callers must keep this order.
	 */
	public CarBean(String car_id, String car_no, String model,
			String sit_number, String initial_miles, String photo,
			String price_hour, String price_day, String price_km, String status) {
		super();
		this.car_id = car_id;
		this.car_no = car_no;
		this.model = model;
		this.sit_number = sit_number;
		this.initial_miles = initial_miles;
		this.photo = photo;
		this.price_hour = price_hour;
		this.price_day = price_day;
		this.price_km = price_km;
		this.status = status;
	}

	public String getCar_id() {
		return car_id;
	}

	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}

	public String getCar_no() {
		return car_no;
	}

	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getSit_number() {
		return sit_number;
	}

	public void setSit_number(String sit_number) {
		this.sit_number = sit_number;
	}

	public String getInitial_miles() {
		return initial_miles;
	}

	public void setInitial_miles(String initial_miles) {
		this.initial_miles = initial_miles;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPrice_hour() {
		return price_hour;
	}

	public void setPrice_hour(String price_hour) {
		this.price_hour = price_hour;
	}

	public String getPrice_day() {
		return price_day;
	}

	public void setPrice_day(String price_day) {
		this.price_day = price_day;
	}

	public String getPrice_km() {
		return price_km;
	}

	public void setPrice_km(String price_km) {
		this.price_km = price_km;
	}

	/**
	 * Status is returned as stored text; no set of allowed values is enforced here.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Prints all ten fields by name; a null field appears as the word null.
	 */
	@Override
	public String toString() {
		return "CarBean [car_id=" + car_id + ", car_no=" + car_no + ", model="
				+ model + ", sit_number=" + sit_number + ", initial_miles="
				+ initial_miles + ", photo=" + photo + ", price_hour="
				+ price_hour + ", price_day=" + price_day + ", price_km="
				+ price_km + ", status=" + status + "]";
	}

}
