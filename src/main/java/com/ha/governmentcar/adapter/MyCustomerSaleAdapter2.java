package com.ha.governmentcar.adapter;

import android.content.Context;

import com.ha.governmentcar.bean.CarAreasBean;

import java.util.ArrayList;

/**
 * Spinner adapter over the areas; the shown choice is stored under "sAreas".
 */
public class MyCustomerSaleAdapter2 extends SaleAdapter<CarAreasBean> {

	public MyCustomerSaleAdapter2(Context context, ArrayList<CarAreasBean> list) {
		super(context, list, "sAreas");
	}

	@Override
	protected String text(CarAreasBean item) {
		return item.getmCar();
	}
}
