/*
 * Shows one driver order passed in through the intent. launch puts a DriverOrderBean under the
 * "bean" extra, and onCreate reads it back. onCreate then binds the layout's views, copies the
 * bean's fields into the text views and wires the back icon to close the screen.
 */
package com.ha.governmentcar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.DriverOrderBean;

public class DriverOrderDetialActivity extends Activity {

	private ImageView back;
	private TextView title;
	private TextView tvName,tv_sqrdh;
	private TextView tvTel,tvStart,tvEnd,tvGoTime,tvBackTime;
	private Button btnSure,btnSendCar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detial1);
		Intent intent=getIntent();
		// The cast relies on the extra having been stored as a DriverOrderBean, as launch does. A
		// missing extra yields null, which setData tolerates.
		DriverOrderBean bean=(DriverOrderBean) intent.getSerializableExtra("bean");
		// setViews must run before setData and setListeners, because both dereference the view
		// fields it assigns.
		setViews();
		setData(bean);
		setListeners();
	}
	private void setListeners() {
		btnSure.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		btnSendCar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private void setData(DriverOrderBean bean) {
		// With a null bean every text view keeps whatever text the layout defines.
		if(bean!=null){
			tvName.setText(bean.getName());
			tvTel.setText(bean.getPhoneNumber());
			tvStart.setText(bean.getStartAddress());
			tvEnd.setText(bean.getEndAddress());
			tvGoTime.setText(bean.getGoTime());
			tvBackTime.setText(bean.getBackTime());
		}
	}
	private void setViews() {
		Log.i("test", "test");
		back=(ImageView)findViewById(R.id.back);
		title=(TextView)findViewById(R.id.title);
		title.setText("订单详情");
		
		tvName=(TextView)findViewById(R.id.tv_name);
		tv_sqrdh = (TextView)findViewById(R.id.tv_sqrdh);
		tvTel=(TextView)findViewById(R.id.tv_tel);
		tvStart=(TextView)findViewById(R.id.tv_start);
		tvEnd=(TextView)findViewById(R.id.tv_end);
		tvGoTime=(TextView)findViewById(R.id.tv_go_time);
		tvBackTime=(TextView)findViewById(R.id.tv_back_time);
		btnSure=(Button)findViewById(R.id.btn_sure);
		btnSendCar=(Button)findViewById(R.id.btn_send_car);
	}
	
	/**
	 * The "bean" key must match the one onCreate reads back.
	 */
	public static void launch(Context context,DriverOrderBean bean){
		Intent i=new Intent(context,DriverOrderDetialActivity.class);
		i.putExtra("bean", bean);
		context.startActivity(i);
	}
}
