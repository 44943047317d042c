/*
 * Adapts a list of CompletedBean records to rows of item_put_car, each showing application id,
 * user, department, head count, start and end point and a status badge. getView reuses the row it
 * is given or inflates a new one, fills every field from the bean at that position, then picks the
 * badge text and background from the status string.
 */
package com.ha.governmentcar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.util.BaseViewHolder;

import java.util.ArrayList;

public class DispatcherPutCarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<CompletedBean> listCompletedBean;
	private Context mContext;

	public DispatcherPutCarAdapter(Context context,
			ArrayList<CompletedBean> listCompletedBean) {
		this.mContext = context;
		this.listCompletedBean = listCompletedBean;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listCompletedBean.size();
	}

	@Override
	public Object getItem(int position) {
		return listCompletedBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id changes whenever items are removed or reordered.
		return position;
	}

	/**
	 * The lint suppression covers View.setBackground, which needs API level 16; getDrawable here
	 * is the Resources form that takes only an id.
	 */
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_put_car, null);
		}
		TextView tvNumber = BaseViewHolder.get(convertView, R.id.tv_number);
		TextView tvUserName = BaseViewHolder.get(convertView, R.id.tv_userName);
		TextView tvDepartment = BaseViewHolder.get(convertView,
				R.id.tv_department);
		TextView tvPeopleNum = BaseViewHolder
				.get(convertView, R.id.tv_peopleNum);
		TextView tvStartAddress = BaseViewHolder.get(convertView,
				R.id.tv_start_address);
		TextView tvEndAddress = BaseViewHolder.get(convertView,
				R.id.tv_end_address);
		TextView tvSure = BaseViewHolder.get(convertView, R.id.tv_sure);

		tvNumber.setText(listCompletedBean.get(position).getApplication_id());
		tvUserName.setText(listCompletedBean.get(position).getUser());
		tvDepartment.setText(listCompletedBean.get(position).getDepartment());
		tvPeopleNum.setText(listCompletedBean.get(position).getNumber());
		tvStartAddress.setText(listCompletedBean.get(position)
				.getStart_point());
		tvEndAddress.setText(listCompletedBean.get(position).getEnd_point());
		// recycled rows may have been hidden by an earlier unknown status, or turned red by a
		// rejected one
		tvSure.setVisibility(View.VISIBLE);
		tvSure.setBackground(mContext.getResources().getDrawable(
				R.drawable.text_bg_corner_car));
		// Status is matched as a string, so it must not be null; for example "5" gets its label
		// plus the red text_bg_red background, while "2", "3", "4" and "9" keep the corner
		// background set just above.
		if (listCompletedBean.get(position).getStatus().equals("2")) {
			tvSure.setText("待调度");
		} else if (listCompletedBean.get(position).getStatus().equals("4")) {
			tvSure.setText("已调度");
		} else if (listCompletedBean.get(position).getStatus().equals("3")) {
			tvSure.setText("未通过");
		} else if (listCompletedBean.get(position).getStatus().equals("5")) {
			tvSure.setText("被驳回");
			tvSure.setBackground(mContext.getResources().getDrawable(
					R.drawable.text_bg_red));
		} else if(listCompletedBean.get(position).getStatus().equals("9")){
			tvSure.setText("已交车");
		} else{
			// Any other status, such as "1", hides the badge entirely; the next reuse of this row
			// turns it back on above.
			tvSure.setVisibility(View.GONE);
		}
		return convertView;
	}

}
