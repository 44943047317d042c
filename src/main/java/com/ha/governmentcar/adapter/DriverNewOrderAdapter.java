/*
 * Adapts a list of DriverOrderBean records to rows of item_new_order_list with order number,
 * departure and return time, start and end address and a confirmation label. The bean list is held
 * by reference, so the caller's later changes show after notifyDataSetChanged.
 */
package com.ha.governmentcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.DriverOrderBean;
import com.ha.governmentcar.util.BaseViewHolder;

import java.util.ArrayList;

public class DriverNewOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<DriverOrderBean> listDriverOrderBean;

	public DriverNewOrderAdapter(Context context,
			ArrayList<DriverOrderBean> listDriverOrderBean) {
		this.listDriverOrderBean = listDriverOrderBean;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listDriverOrderBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listDriverOrderBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row of the same layout and is filled in place
		// instead of inflating again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_new_order_list, null);
		}
		TextView tvNumber = BaseViewHolder.get(convertView, R.id.tv_number);
		TextView tvGoTime = BaseViewHolder.get(convertView, R.id.tv_go_time);
		TextView tvBackTime = BaseViewHolder.get(convertView, R.id.tv_back_time);
		TextView tvStartAddress = BaseViewHolder.get(convertView,
				R.id.tv_start_address);
		TextView tvEndAddress = BaseViewHolder.get(convertView,
				R.id.tv_end_address);
		TextView tvSure = BaseViewHolder.get(convertView, R.id.tv_sure);

		tvNumber.setText(listDriverOrderBean.get(position).getNumber());
		tvGoTime.setText(listDriverOrderBean.get(position).getGoTime());
		tvBackTime.setText(listDriverOrderBean.get(position).getBackTime());
		tvStartAddress
				.setText(listDriverOrderBean.get(position).getStartAddress());
		tvEndAddress
				.setText(listDriverOrderBean.get(position).getEndAddress());
		// Status is an int here, compared with ==; only 4 gets the first label, and every other
		// value, including 0, gets the second, so the label is always set and a reused row never
		// keeps a stale one.
		if (listDriverOrderBean.get(position).getStatus() == 4) {
			tvSure.setText("已确认");
		} else {
			tvSure.setText("未确认");
		}
		return convertView;
	}

}
