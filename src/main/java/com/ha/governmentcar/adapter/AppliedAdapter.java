/*
 * Feeds a ListView with one row per CompletedBean, inflating item_my_applied and caching its seven
 * TextViews in a ViewHolder stored as the row's tag. getView fills each row from the bean at that
 * position, turns the status code into label text through GetMap.toFormartStateResult and picks
 * the label background from the same code. The adapter keeps the list passed in by reference and
 * never copies it, so changes the caller makes to that list show up the next time the rows are
 * redrawn.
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

public class AppliedAdapter extends BaseAdapter {
    /**
     * Held by reference; getCount, getItem and getView all read it directly, so a position indexes
     * straight into it.
     */
    private ArrayList<CompletedBean> mlist;
    private LayoutInflater mInflater;
    private Context mContext;

    public AppliedAdapter(Context context, ArrayList<CompletedBean> list) {
        mContext = context;
        mlist = list;
        mInflater = LayoutInflater.from(context);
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
        // The row id is just the position, so it changes when items are inserted or removed ahead
        // of a row.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder mViewHolder;
        // A null view means no recycled row is offered, so the layout is inflated and its child
        // views are looked up once; later binds reuse them through the tag.
        if (view == null) {

            view = mInflater.inflate(R.layout.item_my_applied, null);
            mViewHolder = new ViewHolder();
            mViewHolder.tv_number = (TextView) view.findViewById(R.id.tv_number);
            mViewHolder.tv_go_time = (TextView) view.findViewById(R.id.tv_go_time);
            mViewHolder.tv_back_time = (TextView) view.findViewById(R.id.tv_back_time);
            mViewHolder.tv_lxuser = (TextView) view.findViewById(R.id.tv_lxuser);
            mViewHolder.tv_start_address = (TextView) view.findViewById(R.id.tv_start_address);
            mViewHolder.tv_end_address = (TextView) view.findViewById(R.id.tv_end_address);
            mViewHolder.tv_sure = (TextView) view.findViewById(R.id.tv_sure);

            view.setTag(mViewHolder);

        } else {

            // Recycled rows carry the holder set above, so no findViewById runs on reuse.
            mViewHolder = (ViewHolder) view.getTag();
        }

        mViewHolder.tv_number.setText(mlist.get(position).getApplication_id());
        // tv_go_time and tv_back_time carry the applier and the department, although their ids
        // name go and back times.
        mViewHolder.tv_go_time.setText(mlist.get(position).getApplier());
        mViewHolder.tv_back_time.setText(mlist.get(position).getDepartment());
        mViewHolder.tv_lxuser.setText(mlist.get(position).getUser());
        mViewHolder.tv_start_address.setText(mlist.get(position).getStart_point());
        mViewHolder.tv_end_address.setText(mlist.get(position).getEnd_point());
        mViewHolder.tv_sure.setText(GetMap.toFormartStateResult(mlist.get(position).getStatus()));

        // Statuses 3, 5 and 6 get a red label background, the others the layout's own
        if (mlist.get(position).getStatus().equals("3")) {
            mViewHolder.tv_sure.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_red));
        } else if (mlist.get(position).getStatus().equals("5")) {
            mViewHolder.tv_sure.setBackground(mContext.getResources().getDrawable(R.drawable.text_bg_red));
        } else if (mlist.get(position).getStatus().equals("6")) {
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
        TextView tv_lxuser;
        TextView tv_start_address;
        TextView tv_end_address;
        TextView tv_sure;
    }

}
