/*
 * Lists CompletedBean rows in item_back_regist for return registration, showing number, user,
 * start and end times and addresses, read through BaseViewHolder.get. Only the status code decides
 * whether the tv_sure label appears and which of two texts it shows; rows carry no click handling
 * here.
 */
package com.ha.governmentcar.adapter;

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

public class DispatcherBackRegistAdapter extends BaseAdapter {

    /**
     * Held by reference from the constructor; this adapter has no method to replace it.
     */
    private ArrayList<CompletedBean> listCompletedBean;
    private LayoutInflater inflater;

    public DispatcherBackRegistAdapter(Context context, ArrayList<CompletedBean> listCompletedBean) {
        super();
        this.listCompletedBean = listCompletedBean;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when no recycled view is offered; every visible field is set
        // again on each bind, so no text from a previous row stays on screen.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_back_regist, null);
        }
        TextView tvNumber = BaseViewHolder.get(convertView, R.id.tv_number);
        TextView tvUserName = BaseViewHolder.get(convertView, R.id.tv_userName);
        TextView tvGoTime = BaseViewHolder.get(convertView, R.id.tv_go_time);
        TextView tvBackTime = BaseViewHolder.get(convertView, R.id.tv_back_time);
        TextView tvStartAddress = BaseViewHolder.get(convertView, R.id.tv_start_address);
        TextView tvEndAddress = BaseViewHolder.get(convertView, R.id.tv_end_address);
        TextView tvSure = BaseViewHolder.get(convertView, R.id.tv_sure);

        tvNumber.setText(listCompletedBean.get(position).getApplication_id());
        tvUserName.setText(listCompletedBean.get(position).getUser());
        tvGoTime.setText(listCompletedBean.get(position).getStart_time());
        tvBackTime.setText(listCompletedBean.get(position).getEnd_time());
        tvStartAddress.setText(listCompletedBean.get(position).getStart_point());
        tvEndAddress.setText(listCompletedBean.get(position).getEnd_point());

        // Status "9" and "10" show tv_sure with one of two texts; any other code, such as "8",
        // hides it with GONE so it takes no space. VISIBLE is set again in both branches because a
        // recycled row may have been hidden.
        if (listCompletedBean.get(position).getStatus().equals("9")) {
            tvSure.setVisibility(View.VISIBLE);
            tvSure.setText("待确认");
        } else if (listCompletedBean.get(position).getStatus().equals("10")) {
            tvSure.setVisibility(View.VISIBLE);
            tvSure.setText("已确认");
        } else {
            tvSure.setVisibility(View.GONE);
        }

        return convertView;
    }
}
