package com.ha.governmentcar.adapter;

import android.content.Context;

import com.ha.governmentcar.bean.CarReasonBean;

import java.util.ArrayList;

/**
 * Spinner adapter over the reasons; the shown choice is stored under "sReason".
 */
public class MyCustomerSaleAdapter3 extends SaleAdapter<CarReasonBean> {

	public MyCustomerSaleAdapter3(Context context, ArrayList<CarReasonBean> list) {
		super(context, list, "sReason");
	}

	@Override
	protected String text(CarReasonBean item) {
		return item.getmCar();
	}
}
