/*
 * Loads a list of cars from the server and shows it in a list; it also lets the user search by car
 * number. onCreate shows a loading dialog and starts a request for all cars. The response callback
 * stores the parsed cars in listCarBean and reports the outcome as a message number to setHandler,
 * which updates the screen. Choosing the search icon opens an input dialog, and its text is sent
 * as a new query through the same path.
 */
package com.ha.governmentcar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.adapter.ChooseCarAdapter2;
import com.ha.governmentcar.bean.CarBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.MyShureDialog18;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.ha.governmentcar.util.ParseJson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCarActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private TextView title;
	private ListView lv_result;
	private ImageView iv_search;
	private ArrayList<CarBean> listCarBean = new ArrayList<CarBean>();
	/**
	 * Static so the HTTP callback can post to it; it is assigned in onCreate just after the first
	 * request starts, and the response is delivered later.
	 */
	public static Handler setHandler;
	/**
	 * Result fields from the last response; if a response has no "result" object, the values from
	 * the previous response are checked.
	 */
	private String code;
	private String msg;
	private getResultdialog mgetdialog;
	public SharedPreferences prefs;
	private Intent intent;
	private MyShureDialog18 mmdialog;
	private String search;
	private String mdata;
	private int zxd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_car);
		prefs = PreferenceManager.getDefaultSharedPreferences(MyCarActivity.this);
		intent = getIntent();
		mgetdialog = new getResultdialog(this);
		mgetdialog.show();
		initView();
		getData(0);
		// Message numbers: 1 fills the list from listCarBean; 2 reports no data and closes; 3
		// means the session expired; 4 reports no matching cars and keeps the screen open; 5 only
		// closes.
		setHandler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					mgetdialog.dismiss();
					ChooseCarAdapter2 madapter = new ChooseCarAdapter2(
							MyCarActivity.this, listCarBean);
					lv_result.setAdapter(madapter);
					break;
				case 2:
					mgetdialog.dismiss();
					Toast.makeText(MyCarActivity.this, "暂无数据", Toast.LENGTH_SHORT)
							.show();
					MyCarActivity.this.finish();
					break;
				case 3:
					// Session expired: reset login state and return to login
					mgetdialog.dismiss();
					Toast.makeText(MyCarActivity.this, "信息失效，请重新登录",
							Toast.LENGTH_SHORT).show();
					LoginActivity.type = 1;
					LoginActivity.code = 0;
					// Clearing "mfirst" and committing before starting LoginActivity means the
					// login screen reads the reset value.
					SharedPreferences.Editor pEditor = prefs.edit();
					pEditor.putInt("mfirst", 0);
					pEditor.commit();
					Intent intent = new Intent(MyCarActivity.this, LoginActivity.class);
					startActivity(intent);
					MyCarActivity.this.finish();
					break;
				case 4:
					mgetdialog.dismiss();
					Toast.makeText(MyCarActivity.this, "无特殊车辆数据", Toast.LENGTH_SHORT)
					.show();
					break;
				case 5:
					MyCarActivity.this.finish();
					break;
				}
			}
		};

	}

	private void getData(int zxd) {
		getCarResult(zxd);
	}

	/**
	 * The lint suppression covers String.isEmpty on the stored server address.
	 */
	@SuppressLint("NewApi")
	private void getCarResult(int zxd) {
		String IP;
		// A non-empty "ip" preference takes priority; otherwise the built-in Global.URL_IP is
		// used.
		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		}else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		// 0 requests every car with an empty car_no; any other value sends the text last typed in
		// the search dialog (mdata).
		if (zxd == 0) {
			search = "";
		} else {
			search = mdata;
		}
		RequestParams rp = new RequestParams();
		rp.add("access_token", prefs.getString("token", ""));
		rp.add("car_no", search);
		rp.add("since_id", "0");

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(IP + "/" + Global.URL_GET_SPECAILCARS, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						try {
							if (response.has("result")) {
								JSONObject job = response
										.getJSONObject("result");
								code = job.getString("resultCode");
								msg = job.getString("msg");
							}
							// Code "0" with the success message parses data.applications. With any
							// other message, the list is emptied and 4 is posted.
							if (code.equals("0")) {
								if (msg.equals("获取数据成功")) {
									JSONArray jsonCars = response
											.getJSONObject("data").getJSONArray(
													"applications");
									listCarBean = ParseJson
											.carsParse(jsonCars);
								} else {
									// nothing found: earlier results go too
									listCarBean = new ArrayList<CarBean>();
									setHandler.sendEmptyMessage(4);
								}
							} else if (code.equals("10013")) {
								setHandler.sendEmptyMessage(3);
							} else {
								setHandler.sendEmptyMessage(2);
							}
							// Post 1 whenever a list exists, even after 4 or 3. For example, a
							// search with no match posts 4 and then 1. The toast is shown, and
							// then the list is replaced with the empty list, so earlier results
							// are cleared.
							if (listCarBean != null) {
								setHandler.sendEmptyMessage(1);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Log.i("statusCode", statusCode + "");
						Log.i("headers", headers + "");
						Log.i("throwable", throwable + "");
						// Network or parse failures leave listCarBean and the shown list
						// unchanged; only the loading dialog is closed.
						mgetdialog.dismiss();
						Toast.makeText(MyCarActivity.this, "获取数据失败", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A non-JSON failure body goes through the same handling as a JSON
						// failure.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		lv_result = (ListView) findViewById(R.id.lv_order);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		title.setText("选择车辆");
		back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			MyCarActivity.this.finish();
			break;
		case R.id.iv_search:
			mmdialog = new MyShureDialog18(this);
			mmdialog.show();
			mmdialog.setOnClickListener(new MyShureDialog18.ClickListenerInterface3() {

				@Override
				public void dosn(String data) {
					mmdialog.dismiss();
					// A new loading dialog replaces mgetdialog, so the handler's dismiss closes
					// this one.
					mgetdialog = new getResultdialog(MyCarActivity.this);
					mgetdialog.show();
					// Store the text before getData(1), because getCarResult reads mdata as the
					// car_no filter.
					mdata = data;
					getData(1);
				}

				@Override
				public void dosn1() {
					mmdialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

}
