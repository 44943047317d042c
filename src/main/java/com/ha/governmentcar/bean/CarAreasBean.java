/*
 * Wraps a single string, mCar, with a no-argument and a one-argument constructor plus its getter
 * and setter.
 */
package com.ha.governmentcar.bean;

public class CarAreasBean {
	private String mCar;
public CarAreasBean(String mCar) {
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

public CarAreasBean() {
	super();
}
	
}
