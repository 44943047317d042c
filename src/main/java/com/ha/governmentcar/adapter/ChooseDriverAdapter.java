/*
 * Lists DriverBean rows in item_choose_driver2 for picking a driver, reading child views through
 * BaseViewHolder.get. Tapping a row's rl_sure area writes the driver's name into the static
 * DispatcherStartPutCarActivity.tvDriver view and the id into its static driverId field, then
 * posts message 6 to ChooseCarDriverActivity.setHandler, the same message ChooseCarAdapter sends
 * after a car is picked. When number is not 0 the click reads from the static
 * SearchDriverOrCarActivity.listDriverBean instead of this adapter's list, so the two must hold
 * the same order.
 */
package com.ha.governmentcar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.DriverBean;
import com.ha.governmentcar.ui.ChooseCarDriverActivity;
import com.ha.governmentcar.ui.DispatcherStartPutCarActivity;
import com.ha.governmentcar.ui.SearchDriverOrCarActivity;
import com.ha.governmentcar.util.BaseViewHolder;
import com.ha.governmentcar.util.GetMap;

import java.util.ArrayList;

public class ChooseDriverAdapter extends BaseAdapter {
    private ArrayList<DriverBean> listDriverBean;
    private LayoutInflater inflater;
    private int number;

    public ChooseDriverAdapter(Context context, ArrayList<DriverBean> listDriverBean, int number) {
        super();
        this.listDriverBean = listDriverBean;
        this.number = number;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listDriverBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listDriverBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_driver2, null);
        }
        TextView tvName = BaseViewHolder.get(convertView, R.id.tv_driver);
        TextView tvStatus = BaseViewHolder.get(convertView, R.id.tv_status);
        TextView tvType = BaseViewHolder.get(convertView, R.id.tv_type);
        TextView tvTel = BaseViewHolder.get(convertView, R.id.tv_tel);
        TextView view = BaseViewHolder.get(convertView, R.id.tv_sure);
        LinearLayout rl_sure = BaseViewHolder.get(convertView, R.id.rl_sure);
        // Rebinding the listener on each getView keeps a recycled row's click tied to its current
        // position.
        rl_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With number 0 the adapter's own list is used; with number 1 and position 2, for
                // example, the click takes the third driver of
                // SearchDriverOrCarActivity.listDriverBean.
                if (number == 0) {
                    DispatcherStartPutCarActivity.tvDriver.setText(listDriverBean.get(position).getName());
                    DispatcherStartPutCarActivity.driverId = listDriverBean.get(position).getId();
                } else {
                    DispatcherStartPutCarActivity.tvDriver.setText(SearchDriverOrCarActivity.listDriverBean.get(position).getName());
                    DispatcherStartPutCarActivity.driverId = SearchDriverOrCarActivity.listDriverBean.get(position).getId();
                }

                ChooseCarDriverActivity.setHandler.sendEmptyMessage(6);
            }
        });

        tvName.setText(listDriverBean.get(position).getName());
        // The raw status code goes through GetMap.toFormartDriverInfo for its displayed text,
        // while type and mobile are shown as stored.
        tvStatus.setText(GetMap.toFormartDriverInfo(listDriverBean.get(position).getStatus()));
        tvType.setText(listDriverBean.get(position).getType());
        tvTel.setText(listDriverBean.get(position).getMobile());
        return convertView;
    }
}
