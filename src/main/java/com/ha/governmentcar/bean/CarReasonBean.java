/*
 * Carries one string in mCar; the empty constructor leaves it null until setmCar is called.
 */
package com.ha.governmentcar.bean;

public class CarReasonBean {
	private String mCar;
public CarReasonBean(String mCar) {
	super();
	this.mCar = mCar;
}

public String getmCar() {
	return mCar;
}

public void setmCar(String mCar) {
	this.mCar = mCar;
}

@Override
public String toString() {
	return "CarTypeBean [mCar=" + mCar + "]";
}

public CarReasonBean() {
	super();
}
	
}
