/*
 * Feeds a ListView with CompletedBean rows in item_my_ordel, caching six TextViews per row in a
 * ViewHolder kept as the row's tag. Each bind fills number, department, user and addresses, turns
 * the status code into label text through GetMap.toFormartStatusResult and chooses the label
 * background from that code. onDateChange is the only method here that replaces the list, and it
 * asks the list view to redraw afterwards.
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
import com.ha.governmentcar.util.GetMap;

import java.util.ArrayList;

public class CompletedAdapter extends BaseAdapter {

    /**
     * Replaced wholesale by onDateChange; every other method reads whichever list is current.
     */
    private ArrayList<CompletedBean> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public CompletedAdapter(Context context, ArrayList<CompletedBean> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so they shift after onDateChange loads a list in a different
        // order.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder mViewHolder;
        // Only a fresh inflate runs findViewById; recycled rows get their holder back from the
        // tag.
        if (view == null) {

            view = mInflater.inflate(R.layout.item_my_ordel, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);
            mViewHolder.tv_go_time = (TextView) view.findViewById(R.id.tv_go_time);
            mViewHolder.tv_back_time = (TextView) view.findViewById(R.id.tv_back_time);
            mViewHolder.tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
            mViewHolder.tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
            mViewHolder.tv_sure = (TextView) view.findViewById(R.id.tv_sure);
            view.setTag(mViewHolder);

        } else {

            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.tv_number.setText(mList.get(position).getApplication_id());
        // tv_go_time and tv_back_time carry the department and the user, although their ids name
        // go and back times.
        mViewHolder.tv_go_time.setText(mList.get(position).getDepartment());
        mViewHolder.tv_back_time.setText(mList.get(position).getUser());
        mViewHolder.tv_start_address.setText(mList.get(position).getStart_point());
        mViewHolder.tv_end_address.setText(mList.get(position).getEnd_point());
        // Unlike AppliedAdapter, this uses GetMap.toFormartStatusResult rather than
        // toFormartStateResult for the label.
        mViewHolder.tv_sure.setText(GetMap.toFormartStatusResult(mList.get(position).getStatus()));

        // Statuses 3, 5 and 6 get a red label background, the others the layout's own
        if (mList.get(position).getStatus().equals("3")) {
            mViewHolder.tv_sure.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_red));
        } else if (mList.get(position).getStatus().equals("5")) {
            mViewHolder.tv_sure.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_red));
        } else if (mList.get(position).getStatus().equals("6")) {
            mViewHolder.tv_sure.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_red));
        } else {
            // a recycled row may still carry an earlier row's red background
            mViewHolder.tv_sure.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_corner_car));
        }

        return view;
    }

    class ViewHolder {
        TextView tv_number;
        TextView tv_go_time;
        TextView tv_back_time;
        TextView tv_start_address;
        TextView tv_end_address;
        TextView tv_sure;
    }

    /**
     * Stores the given list by reference rather than copying it, then calls notifyDataSetChanged
     * so getCount and getView run again against it; passing null would make the next getCount
     * throw.
     */
    public void onDateChange(ArrayList<CompletedBean> listSpecialCarRoot) {
        this.mList = listSpecialCarRoot;
        notifyDataSetChanged();

    }

}
