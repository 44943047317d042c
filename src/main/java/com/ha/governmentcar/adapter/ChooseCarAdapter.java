/*
 * Lists CarBean rows in item_choose_car2 for picking a car, looking up each row's child views
 * through BaseViewHolder.get instead of a holder class. Tapping a row's rl_sure area writes the
 * chosen car number into the static DispatcherStartPutCarActivity.tvCar view and its id into the
 * static carId field, then posts message 6 to ChooseCarDriverActivity.setHandler. The number given
 * at construction decides where the chosen car is read from: 0 means this adapter's own list,
 * anything else the static SearchDriverOrCarActivity.listCarBean, so when number is not 0 those
 * lists must line up position for position.
 */
package com.ha.governmentcar.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.CarBean;
import com.ha.governmentcar.ui.ChooseCarDriverActivity;
import com.ha.governmentcar.ui.DispatcherStartPutCarActivity;
import com.ha.governmentcar.ui.SearchDriverOrCarActivity;
import com.ha.governmentcar.util.BaseViewHolder;

import java.util.ArrayList;

public class ChooseCarAdapter extends BaseAdapter {
    private ArrayList<CarBean> listCarBean = new ArrayList<CarBean>();
    private Context context;
    private LayoutInflater inflater;
    private int number;
    public SharedPreferences prefs;
    private Intent i;

    public ChooseCarAdapter(Context context, ArrayList<CarBean> listCarBean, int number) {
        super();
        this.listCarBean = listCarBean;
        this.context = context;
        this.number = number;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listCarBean.size();
    }

    @Override
    public Object getItem(int position) {
        return listCarBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        i = ((Activity) context).getIntent();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_car2, null);
        }
        TextView tvNumber = BaseViewHolder.get(convertView, R.id.tv_number);
        TextView tvStatus = BaseViewHolder.get(convertView, R.id.tv_status);
        TextView tvType = BaseViewHolder.get(convertView, R.id.tv_type);
        TextView tvCount = BaseViewHolder.get(convertView, R.id.tv_count);
        TextView view = BaseViewHolder.get(convertView, R.id.tv_sure);
        LinearLayout rl_sure = BaseViewHolder.get(convertView, R.id.rl_sure);

        // A new listener is set on every bind so a recycled row's click uses the position it now
        // shows, not the one it was first inflated for.
        rl_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (number == 0) {
                    DispatcherStartPutCarActivity.tvCar.setText(listCarBean.get(position).getCar_no());
                    DispatcherStartPutCarActivity.carId = listCarBean.get(position).getCar_id();
                } else {
                    DispatcherStartPutCarActivity.tvCar.setText(SearchDriverOrCarActivity.listCarBean.get(position).getCar_no());
                    DispatcherStartPutCarActivity.carId = SearchDriverOrCarActivity.listCarBean.get(position).getCar_id();
                }

                ChooseCarDriverActivity.setHandler.sendEmptyMessage(6);
            }
        });

        tvNumber.setText(listCarBean.get(position).getCar_no());
        // Status "1" shows the first label; every other value, unknown codes included, shows the
        // second. A null status would throw NullPointerException here.
        if (listCarBean.get(position).getStatus().equals("1")) {
            tvStatus.setText("空闲");
        } else {
            tvStatus.setText("出车");
        }

        // Model codes 1 to 3 each get their own label and any other code, such as "4", falls
        // through to the last one.
        if (listCarBean.get(position).getModel().equals("1")) {
            tvType.setText("客车");
        } else if (listCarBean.get(position).getModel().equals("2")) {
            tvType.setText("面包车");
        } else if (listCarBean.get(position).getModel().equals("3")) {
            tvType.setText("商务车");
        } else {
            tvType.setText("轿车");
        }
        tvCount.setText(listCarBean.get(position).getSit_number());

        return convertView;
    }
}
