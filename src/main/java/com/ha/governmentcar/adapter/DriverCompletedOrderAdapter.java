/*
 * Adapts a list of DriverOrderBean records to rows of item_completed_order_list, showing order
 * number, departure and return time, start and end address, user name and evaluation. getView
 * reuses a recycled row when one is passed, otherwise inflates the layout, and then overwrites
 * every text field, so nothing from the previous occupant of a reused row survives.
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

public class DriverCompletedOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<DriverOrderBean> listDriverOrderBean;

	public DriverCompletedOrderAdapter(Context context,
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
		// Ids are the positions themselves and change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only when no recycled row is passed; later calls get back rows that
		// scrolled off and are filled in place.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_completed_order_list,
					null);
		}
		TextView tvNumber = BaseViewHolder.get(convertView, R.id.tv_number);
		TextView tvGoTime = BaseViewHolder.get(convertView, R.id.tv_go_time);
		TextView tvBackTime = BaseViewHolder.get(convertView, R.id.tv_back_time);
		TextView tvStartAddress = BaseViewHolder.get(convertView,
				R.id.tv_start_address);
		TextView tvEndAddress = BaseViewHolder.get(convertView,
				R.id.tv_end_address);
		TextView tvUserName = BaseViewHolder.get(convertView, R.id.tv_useName);
		TextView tvEvaluation = BaseViewHolder.get(convertView,
				R.id.tv_evaluation);

		// Each field is read fresh from the shared list on every call, so edits to that list
		// appear once the adapter is notified.
		tvNumber.setText(listDriverOrderBean.get(position).getNumber());
		tvGoTime.setText(listDriverOrderBean.get(position).getGoTime());
		tvBackTime.setText(listDriverOrderBean.get(position).getBackTime());
		tvStartAddress
				.setText(listDriverOrderBean.get(position).getStartAddress());
		tvEndAddress
				.setText(listDriverOrderBean.get(position).getEndAddress());
		tvUserName.setText(listDriverOrderBean.get(position).getName());
		tvEvaluation
				.setText(listDriverOrderBean.get(position).getEvaluation());
		return convertView;
	}

}
