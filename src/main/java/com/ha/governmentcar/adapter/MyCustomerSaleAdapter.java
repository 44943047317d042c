package com.ha.governmentcar.adapter;

import android.content.Context;

import com.ha.governmentcar.bean.CarTypeBean;

import java.util.ArrayList;

/**
 * Spinner adapter over the car types; the shown choice is stored under "sType".
 */
public class MyCustomerSaleAdapter extends SaleAdapter<CarTypeBean> {

	public MyCustomerSaleAdapter(Context context, ArrayList<CarTypeBean> list) {
		super(context, list, "sType");
	}

	@Override
	protected String text(CarTypeBean item) {
		return item.getmCar();
	}
}
