/*
 * Lists CarBean rows in item_choose_car2 for picking a car on one of three detail screens, reading
 * child views through BaseViewHolder.get. Each bind re-reads the default SharedPreferences and the
 * hosting Activity's Intent into fields, which the click listener then uses. A click chooses the
 * target screen from the Intent's "is" extra, writes the car number into that screen's static
 * et_car view, stores the car id under a screen-specific preference key and posts message 5 to
 * MyCarActivity.setHandler. Its type labels use a different code-to-text mapping from
 * ChooseCarAdapter.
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
import com.ha.governmentcar.ui.ApplyDetitalActivity;
import com.ha.governmentcar.ui.ApplyerApplyDetialActivity;
import com.ha.governmentcar.ui.ExamineDetitalActivity;
import com.ha.governmentcar.ui.MyCarActivity;
import com.ha.governmentcar.util.BaseViewHolder;

import java.util.ArrayList;

public class ChooseCarAdapter2 extends BaseAdapter {
    private ArrayList<CarBean> listCarBean = new ArrayList<CarBean>();
    private Context context;
    private LayoutInflater inflater;
    public SharedPreferences prefs;
    private Intent i;

    public ChooseCarAdapter2(Context context, ArrayList<CarBean> listCarBean) {
        super();
        this.listCarBean = listCarBean;
        this.context = context;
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
        // The context must be an Activity, and its Intent must carry an "is" extra, since the
        // click handler calls equals on getStringExtra("is") and a missing extra comes back as
        // null.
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

        rl_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // For example "is" = "2" sets ExamineDetitalActivity.et_car and saves the id under
                // special_car_id; any value other than "1" or "2" goes to ApplyDetitalActivity and
                // my_car_id.
                if (i.getStringExtra("is").equals("1")) {
                    ApplyerApplyDetialActivity.et_car.setText(listCarBean.get(position).getCar_no());
                    // commit writes the preference synchronously, so the id is stored before
                    // message 5 is sent.
                    prefs.edit().putString("car_id", listCarBean.get(position).getCar_id()).commit();
                } else if (i.getStringExtra("is").equals("2")) {
                    ExamineDetitalActivity.et_car.setText(listCarBean.get(position).getCar_no());
                    prefs.edit().putString("special_car_id", listCarBean.get(position).getCar_id()).commit();
                } else {
                    ApplyDetitalActivity.et_car.setText(listCarBean.get(position).getCar_no());
                    prefs.edit().putString("my_car_id", listCarBean.get(position).getCar_id()).commit();
                }
                MyCarActivity.setHandler.sendEmptyMessage(5);
            }
        });

        tvNumber.setText(listCarBean.get(position).getCar_no());
        // Status "1" shows the first label, any other value the second.
        if (listCarBean.get(position).getStatus().equals("1")) {
            tvStatus.setText("空闲");
        } else {
            tvStatus.setText("出车");
        }

        // Codes 1 to 5 each map to a label; for any other code no branch runs and tvType keeps the
        // text it already has.
        if (listCarBean.get(position).getModel().equals("1")) {
            tvType.setText("轿车");
        } else if (listCarBean.get(position).getModel().equals("2")) {
            tvType.setText("商务");
        } else if (listCarBean.get(position).getModel().equals("3")) {
            tvType.setText("面包车");
        } else if (listCarBean.get(position).getModel().equals("4")) {
            tvType.setText("客车");
        } else if (listCarBean.get(position).getModel().equals("5")) {
            tvType.setText("货车");
        }
        tvCount.setText(listCarBean.get(position).getSit_number());

        return convertView;
    }
}
