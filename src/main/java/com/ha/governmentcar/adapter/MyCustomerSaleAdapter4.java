package com.ha.governmentcar.adapter;

import android.content.Context;

import com.ha.governmentcar.bean.CarRanksBean;

import java.util.ArrayList;

/**
 * Spinner adapter over the ranks (厅级, 处级 ...); the shown choice is stored under "sRanks".
 */
public class MyCustomerSaleAdapter4 extends SaleAdapter<CarRanksBean> {

	public MyCustomerSaleAdapter4(Context context, ArrayList<CarRanksBean> list) {
		super(context, list, "sRanks");
	}

	@Override
	protected String text(CarRanksBean item) {
		return item.getmCar();
	}
}
