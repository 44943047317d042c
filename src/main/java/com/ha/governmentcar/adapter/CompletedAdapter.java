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

/**
 * Lists completed applications, one row per CompletedBean, and reuses rows through a ViewHolder
 * held in the tag.
 */
public class CompletedAdapter extends BaseAdapter {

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
        return position;
    }

    /**
     * setBackground needs API 16; the annotation only silences lint.
     */
    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder mViewHolder;
        if (view == null) {

            view = mInflater.inflate(R.layout.item_my_ordel, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv1 = (TextView) view.findViewById(R.id.tv_number);
            mViewHolder.tv2 = (TextView) view.findViewById(R.id.tv_go_time);
            mViewHolder.tv3 = (TextView) view.findViewById(R.id.tv_back_time);
            mViewHolder.tv4 = (TextView) view.findViewById(R.id.tv_start_address);
            mViewHolder.tv5 = (TextView) view.findViewById(R.id.tv_end_address);
            mViewHolder.tv6 = (TextView) view.findViewById(R.id.tv_sure);
            view.setTag(mViewHolder);

        } else {

            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.tv1.setText(mList.get(position).getApplication_id());
        // tv2 and tv3 carry the department and the user, although their view ids name go and back
        // times.
        mViewHolder.tv2.setText(mList.get(position).getDepartment());
        mViewHolder.tv3.setText(mList.get(position).getUser());
        mViewHolder.tv4.setText(mList.get(position).getStart_point());
        mViewHolder.tv5.setText(mList.get(position).getEnd_point());
        // The text comes from toFormartStatusResult, not the toFormartStateResult used by
        // AppliedAdapter. getStatus() must not be null, because it is compared with equals below.
        mViewHolder.tv6.setText(GetMap.toFormartStatusResult(mList.get(position).getStatus()));

        // Statuses 3, 5 and 6 get a red label background, the others the layout's own
        if (mList.get(position).getStatus().equals("3")) {
            mViewHolder.tv6.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_red));
        } else if (mList.get(position).getStatus().equals("5")) {
            mViewHolder.tv6.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_red));
        } else if (mList.get(position).getStatus().equals("6")) {
            mViewHolder.tv6.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_red));
        } else {
            // a recycled row may still carry an earlier row's red background
            mViewHolder.tv6.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_corner_car));
        }

        return view;
    }

    class ViewHolder {
        TextView tv1;
        TextView tv2;
        TextView tv3;
        TextView tv4;
        TextView tv5;
        TextView tv6;
    }

    /**
     * Swaps in the new list by reference and redraws. Later changes to the old list no longer
     * show, and this must be called on the main thread.
     */
    public void onDateChange(ArrayList<CompletedBean> listSpecialCarRoot) {
        this.mList = listSpecialCarRoot;
        notifyDataSetChanged();

    }

}
