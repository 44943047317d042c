/*
 * Lets the dispatcher pick a car (flag 1) or a driver (flag 0). onCreate reads the flag, resets
 * num and installs the static setHandler before getData fetches the full list and hands it to
 * ChooseCarAdapter or ChooseDriverAdapter. Search results from another screen replace that list
 * through the same handler. Because num and setHandler are static, they always refer to the most
 * recently created instance. A 10013 answer sends the user back to login instead.
 */
package com.ha.governmentcar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.adapter.ChooseCarAdapter;
import com.ha.governmentcar.adapter.ChooseDriverAdapter;
import com.ha.governmentcar.bean.CarBean;
import com.ha.governmentcar.bean.DriverBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.ha.governmentcar.util.ParseJson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 派车时选择车辆（requestCode 1）或司机（requestCode 0）。行上的“选择”由适配器写入
 * DispatcherStartPutCarActivity 并发消息 6，本页随即关闭。
 * setHandler：4/5 显示 SearchDriverOrCarActivity 的司机/车辆搜索结果（适配器编号 num），6 关闭。
 */
public class ChooseCarDriverActivity extends Activity implements View.OnClickListener {
	/**
	 * Passed to every adapter this screen builds. It is reset to 0 on create and again before
	 * server results are shown.
	 */
	public static int num;
	/**
	 * Static so other activities can post to it. Each onCreate replaces it, so it points at the
	 * newest instance.
	 */
	public static Handler setHandler;
	private int flag;// 1 车辆，0 司机
	private SharedPreferences prefs;
	private ListView lv_result;
	private TextView title, tv_empty;
	private ImageView back, iv_search;
	private getResultdialog mgetDialog;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_car_driver);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to 1, so an Intent without "flag" opens the car list.
		flag = getIntent().getIntExtra("flag", 1);
		num = 0;
		initView();
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4:
					showDrivers(SearchDriverOrCarActivity.listDriverBean);
					break;
				case 5:
					showCars(SearchDriverOrCarActivity.listCarBean);
					break;
				case 6:
					// RESULT_OK reaches the caller's onActivityResult with the same request code
					// used in launch.
					setResult(RESULT_OK);
					finish();
					break;
				}
			}
		};
		getData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		lv_result = (ListView) findViewById(R.id.lv_result);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		title.setText(flag == 1 ? "车辆选择" : "选择驾驶员");
		back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}

	private void getData() {
		mgetDialog = new getResultdialog(this);
		mgetDialog.show();
		String IP;
		// An empty or missing "ip" preference falls back to Global.URL_IP.
		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		RequestParams rp = new RequestParams();
		rp.add("access_token", prefs.getString("token", ""));
		rp.add("since_id", "0");
		String url = IP + "/" + (flag == 1 ? Global.URL_GET_CARS : Global.URL_GET_DRIVERS);
		new AsyncHttpClient().get(url, rp, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				mgetDialog.dismiss();
				// Here the code sits inside a "result" object. When that object is missing, the
				// code is empty and the generic failure toast appears.
				JSONObject result = response.optJSONObject("result");
				String code = result == null ? "" : result.optString("resultCode");
				try {
					if ("0".equals(code)) {
						// getJSONObject and getJSONArray throw when data or its array is missing,
						// which lands in the catch that shows 暂无数据.
						JSONObject data = response.getJSONObject("data");
						num = 0;
						if (flag == 1) {
							showCars(ParseJson.carsParse(data.getJSONArray("cars")));
						} else {
							showDrivers(ParseJson.driversParse(data.getJSONArray("drivers")));
						}
					} else if ("10013".equals(code)) {
						// 10013 is handled as an expired login.
						relogin();
					} else {
						Toast.makeText(ChooseCarDriverActivity.this,
								result == null ? "获取数据失败" : result.optString("msg", "获取数据失败"),
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(ChooseCarDriverActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				failed(throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				failed(throwable);
			}
		});
	}

	private void failed(Throwable throwable) {
		Log.i("throwable", throwable + "");
		mgetDialog.dismiss();
		Toast.makeText(this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	private void showCars(ArrayList<CarBean> cars) {
		// A null list is shown as empty, with tv_empty visible, instead of failing.
		if (cars == null) {
			cars = new ArrayList<CarBean>();
		}
		// A fresh adapter is built each time, so it replaces whatever list, server or search, was
		// shown before.
		lv_result.setAdapter(new ChooseCarAdapter(this, cars, num));
		tv_empty.setVisibility(cars.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void showDrivers(ArrayList<DriverBean> drivers) {
		if (drivers == null) {
			drivers = new ArrayList<DriverBean>();
		}
		lv_result.setAdapter(new ChooseDriverAdapter(this, drivers, num));
		tv_empty.setVisibility(drivers.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 登录失效：回到登录界面 */
	private void relogin() {
		// Order matters here: the login flags and mfirst are reset and committed synchronously
		// before LoginActivity starts, then MainActivity's handler gets message 3, and only then
		// does this page finish.
		Toast.makeText(this, "信息失效，请重新登录", Toast.LENGTH_SHORT).show();
		LoginActivity.type = 1;
		LoginActivity.code = 0;
		SharedPreferences.Editor pEditor = prefs.edit();
		pEditor.putInt("mfirst", 0);
		pEditor.commit();
		startActivity(new Intent(this, LoginActivity.class));
		// There is no null check, so MainActivity must have been created before this runs.
		MainActivity.sethandler.sendEmptyMessage(3);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_search:
			Intent i = new Intent(this, SearchDriverOrCarActivity.class);
			// The search screen does not return a result. Its lists come back through setHandler
			// instead.
			i.putExtra("mflag", flag == 1 ? 1 : 0);
			startActivity(i);
			break;
		}
	}

	/** requestCode 1 选车辆，0 选司机；以 startActivityForResult 打开 */
	public static void launch(Activity activity, int requestCode) {
		// requestCode doubles as the flag, so 1 shows cars and any other value shows the driver
		// list.
		Intent intent = new Intent(activity, ChooseCarDriverActivity.class);
		intent.putExtra("flag", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}
}
