package com.ha.governmentcar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.CarTypeBean;
import com.ha.governmentcar.util.BaseViewHolder;

import java.util.ArrayList;

/**
 * Spinner adapter over the car types (轿车, 商务车 ...), one sale_item row each. The submit code reads the choice
 * from the default preferences, so getView, which the spinner calls for its shown (selected)
 * item, stores that item's text under "sType"; the drop-down rows store nothing.
 */
public class MyCustomerSaleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CarTypeBean> mlist;
	private SharedPreferences prefs;

	public MyCustomerSaleAdapter(Context context, ArrayList<CarTypeBean> list) {
		this.mlist = list;
		this.inflater = LayoutInflater.from(context);
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = getDropDownView(position, convertView, parent);
		// The spinner also calls getView while measuring other items; only its selected one counts.
		if (!(parent instanceof AdapterView)
				|| ((AdapterView<?>) parent).getSelectedItemPosition() == position) {
			prefs.edit().putString("sType", mlist.get(position).getmCar()).apply();
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.sale_item, null);
		}
		TextView tvSale = BaseViewHolder.get(convertView, R.id.tv_sale);
		tvSale.setText(mlist.get(position).getmCar());
		return convertView;
	}
}
