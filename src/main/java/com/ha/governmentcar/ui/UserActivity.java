/*
 * Form for the car user's name, phone and rank. setData builds the four rank labels, initView
 * binds views and prefills name and phone from intent extras, and Listener attaches the spinner
 * adapter and preselects the incoming rank. On confirm the rank is read from the "sRanks"
 * preference and the phone is checked against a pattern. The three values are then returned to the
 * caller with result code 1024 and the activity finishes.
 */
package com.ha.governmentcar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.adapter.MyCustomerSaleAdapter4;
import com.ha.governmentcar.bean.CarRanksBean;
import com.ha.governmentcar.util.GetMap;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserActivity extends Activity implements View.OnClickListener{
	private EditText et_name,et_phone;
	private Spinner sp_useRanks;
	private Button btn_sure;
	private TextView title;
	private ArrayList<CarRanksBean> mlist;
	private SharedPreferences prefs;
	private ImageView back;
	/**
	 * Holds the value from GetMap.toFormart1 for the incoming rank, used as a 1-based spinner
	 * position.
	 */
	String i="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_user);

		prefs =  PreferenceManager.getDefaultSharedPreferences(UserActivity.this);

		// This order is required: Listener needs mlist from setData and sp_useRanks from initView.
		setData();
		initView();
		Listener();
	}
	@SuppressLint("NewApi")
	private void Listener() {
		MyCustomerSaleAdapter4 mAdapter = new MyCustomerSaleAdapter4(this,mlist);
		sp_useRanks.setAdapter(mAdapter);
		// Expects a "rank" extra on the intent; an empty string skips preselection.
		if(!getIntent().getStringExtra("rank").isEmpty()){
			Log.i("zxdi1", getIntent().getStringExtra("rank"));
			i = GetMap.toFormart1(getIntent().getStringExtra("rank"));
			if (!i.isEmpty()) {
				Log.i("zxdi2", i);
				// Converts the 1-based value to a spinner index, so "2" selects index 1, the
				// second label.
				sp_useRanks.setSelection(Integer.parseInt(i)-1);
			}
		}
	}

	private void setData() {
		// Four labels in a fixed order; spinner positions 0 to 3 map to them.
		mlist = new ArrayList<CarRanksBean>();
		CarRanksBean bean = new CarRanksBean();
		bean.setmCar("厅级");
		mlist.add(bean);
		CarRanksBean bean1 = new CarRanksBean();
		bean1.setmCar("处级");
		mlist.add(bean1);
		CarRanksBean bean2 = new CarRanksBean();
		bean2.setmCar("科级");
		mlist.add(bean2);
		CarRanksBean bean3 = new CarRanksBean();
		bean3.setmCar("科级以下");
		mlist.add(bean3);
	}
	@SuppressLint("NewApi")
	private void initView() {
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		sp_useRanks = (Spinner) findViewById(R.id.sp_useRanks);
		if (getIntent().getStringExtra("name")!=null) {
			et_name.setText(getIntent().getStringExtra("name"));
		}
		if (getIntent().getStringExtra("phone")!=null) {
			et_phone.setText(getIntent().getStringExtra("phone"));
		}
		back= (ImageView) findViewById(R.id.back);
		title= (TextView) findViewById(R.id.title);
		title.setText("用车人信息");
		btn_sure = (Button) findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		back.setOnClickListener(this);
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// The rank comes from the "sRanks" preference, not the spinner. All three empty checks
			// show the same message.
			if (prefs.getString("sRanks", "").isEmpty()) {
				Toast.makeText(this, "用车人信息不能为空", Toast.LENGTH_SHORT).show();
			}else if (et_name.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, "用车人信息不能为空", Toast.LENGTH_SHORT).show();
			}else if (et_phone.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, "用车人信息不能为空", Toast.LENGTH_SHORT).show();
			}else {
				// The phone is trimmed for the check but returned as typed, surrounding spaces
				// included.
				if (matchPhone(et_phone.getText().toString().trim())) {
					Intent intent = new Intent(this,ApplyerApplyDetialActivity.class);
					intent.putExtra("name", et_name.getText().toString());
					intent.putExtra("phone", et_phone.getText().toString());
					intent.putExtra("sRanks", prefs.getString("sRanks", ""));
					// The intent only carries the result data; the caller receives it with code
					// 1024.
					setResult(1024,intent);
					finish();
				}else {
					Toast.makeText(this, "手机号填写不正确，请检查", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.back:// 返回

			finish();

			break;
		default:
			break;
		}
	}
	/**
	 * Needs exactly 11 digits starting with 13x, 15x, 18x, 145, 147, 170, 176, 177 or 178. For
	 * example, "13812345678" matches and "12812345678" does not.
	 */
	private boolean matchPhone(String p) {
		Pattern p1 = Pattern.compile("^((1[358][0-9])|(14[57])|(17[0678]))\\d{8}$");  
		Matcher m = p1.matcher(p);
		return m.matches();   
	}
}
