/*
 * Lets the user pick a driver (when the launching intent's "mflag" extra is 0) or a car (any other
 * value, including the -1 default) by querying the server over HTTP with the saved access token. A
 * search tap sends the trimmed text as a name or car_no filter, or asks for everything when the
 * box is blank; the tv_error tap always asks without a filter. A successful response is parsed
 * into the public static lists, ChooseCarDriverActivity is signalled through its static handler,
 * and this screen closes. An expired token, a failed request or an empty result is posted to
 * setHandler, which dismisses the progress dialog and shows a toast.
 */
package com.ha.governmentcar.ui;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDriverOrCarActivity extends Activity implements
		View.OnClickListener {
	private EditText et_name;
	private TextView tv_search, tv_error, title;
	/**
	 * Replaced by the car callbacks on resultCode "0"; static, so the parsed list stays reachable
	 * after this activity finishes.
	 */
	public static ArrayList<CarBean> listCarBean;
	/**
	 * Starts as an empty list and is replaced wholesale by each driver response with resultCode
	 * "0", never appended to.
	 */
	public static ArrayList<DriverBean> listDriverBean = new ArrayList<DriverBean>();
	private int flag;// flag==0为选择司机，否则为选择车辆
	/**
	 * A new dialog is created for every request; the handler and callbacks dismiss whichever one
	 * is current.
	 */
	private getResultdialog mgetDialog;
	/**
	 * Static preferences holding "ip" (server address), "token" (access token) and "mfirst".
	 */
	public static SharedPreferences prefs;
	private ImageView back;
	/**
	 * resultCode of the latest response, shared by all callbacks; it only changes when a response
	 * contains a "result" object, so otherwise the previous value is compared.
	 */
	private String code;
	private Handler setHandler;// 更新UI

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_driver_car);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Read before initView, which chooses the title from it; a missing extra yields -1 and so
		// behaves as car selection.
		flag = getIntent().getIntExtra("mflag", -1);
		initView();
		// Codes 1 to 3 are posted by the HTTP callbacks, and each case first dismisses mgetDialog,
		// so a message may only be sent after a request has created that dialog.
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 3:
					// token失效，重新登录
					mgetDialog.dismiss();

					Toast.makeText(SearchDriverOrCarActivity.this, "信息失效，请重新登录",
							Toast.LENGTH_SHORT).show();
					LoginActivity.type = 1;
					// commit() writes synchronously, so "mfirst" is already 0 when LoginActivity
					// starts.
					SharedPreferences.Editor pEditor = prefs.edit();
					pEditor.putInt("mfirst", 0);
					pEditor.commit();
					Intent intent = new Intent(SearchDriverOrCarActivity.this,
							LoginActivity.class);
					startActivity(intent);
					finish();
					break;
				case 2:
					// 请求失败
					mgetDialog.dismiss();
					Toast.makeText(SearchDriverOrCarActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					// 暂无数据
					mgetDialog.dismiss();
					Toast.makeText(SearchDriverOrCarActivity.this, "暂无数据",
							Toast.LENGTH_SHORT).show();
					// Unlike a request failure (code 2), an empty result also closes this screen.
					finish();
					break;
				}
			}
		};
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		if (flag == 0) {
			title.setText("选择驾驶员");
		} else {
			title.setText("车辆选择");
		}
		et_name = (EditText) findViewById(R.id.et_name);
		tv_search = (TextView) findViewById(R.id.tv_search);
		tv_error = (TextView) findViewById(R.id.tv_error);
		tv_search.setOnClickListener(this);
		tv_error.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Filtered search: getFlagResult uses the text box contents, if any.
		case R.id.tv_search:
			getFlagResult(flag);
			break;
		// Ignores the text box and requests every driver or car for the current flag.
		case R.id.tv_error:
			getAllResultThread();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * flag==0 查询所有司机，否则查询所有车辆
	 */
	private void getAllResultThread() {
		// AsyncHttpClient runs the request in the background and reports back through the
		// JsonHttpResponseHandler callbacks, so this method returns right after showing the
		// dialog.
		mgetDialog = new getResultdialog(SearchDriverOrCarActivity.this);
		mgetDialog.show();
		String IP;

		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		/** 查询所有的司机 */
		if (flag == 0) {// 点击司机
			// Only the token and since_id "0" are sent; no name filter and no next_id, unlike the
			// search path.
			RequestParams rp = new RequestParams();
			rp.add("access_token", prefs.getString("token", ""));
			rp.add("since_id", "0");
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(IP + "/" + Global.URL_GET_DRIVERS, rp,
					new JsonHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								if (response.has("result")) {
									JSONObject job = response
											.getJSONObject("result");
									code = job.getString("resultCode");
								}
								// "0" means success and the drivers are parsed; "10013" means the
								// token has expired (message 3); any other code is treated as no
								// data (message 1).
								if (code.equals("0")) {
									// 解析返回的数据
									JSONObject data = response
											.getJSONObject("data");
									JSONArray jsonDrivers = data
											.getJSONArray("drivers");
									// ParseJson.driversParse turns the "data.drivers" array into
									// beans; a null result skips the hand-off below.
									listDriverBean = ParseJson
											.driversParse(jsonDrivers);
								} else if (code.equals("10013")) {

									setHandler.sendEmptyMessage(3);
								} else {
									// no data
									setHandler.sendEmptyMessage(1);
								}
								// 设置结果
								if (code.equals("0") && listDriverBean != null) {
									// 拿到数据
									ChooseCarDriverActivity.num = 1;
									// Message 4 tells the selection screen that drivers are ready
									// (5 is used for cars); num is set to 1 and the static list is
									// filled before the message is posted.
									ChooseCarDriverActivity.setHandler
											.sendEmptyMessage(4);
									// The dialog is dismissed before finish() so it is not still
									// attached to the window of a finished activity.
									mgetDialog.dismiss();
									finish();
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
							// Message 2 dismisses the dialog and shows a toast but leaves this
							// screen open for another try.
							setHandler.sendEmptyMessage(2);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Failures that come back as plain text are forwarded with a null JSON
							// body, so both overloads end in message 2.
							onFailure(statusCode, headers, throwable, (JSONObject) null);
						}
					});
		}
		/** 查询所有车辆 */
		else {
			// Mirrors the driver branch, with Global.URL_GET_CARS, the "cars" array, listCarBean
			// and message 5.
			RequestParams rp = new RequestParams();
			rp.add("access_token", prefs.getString("token", ""));
			rp.add("since_id", "0");
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(IP + "/" + Global.URL_GET_CARS, rp,
					new JsonHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								JSONObject response) {
							try {
								if (response.has("result")) {
									JSONObject job = response
											.getJSONObject("result");
									code = job.getString("resultCode");
								}
								if (code.equals("0")) {
									// 解析返回的数据
									JSONObject data = response
											.getJSONObject("data");
									JSONArray jsonCars = data
											.getJSONArray("cars");
									listCarBean = ParseJson.carsParse(jsonCars);
								} else if (code.equals("10013")) {

									setHandler.sendEmptyMessage(3);

								} else {
									// no data
									setHandler.sendEmptyMessage(1);

								}
								// 设置结果
								if (code.equals("0") && listCarBean != null) {// 拿到数据
									ChooseCarDriverActivity.num = 1;
									ChooseCarDriverActivity.setHandler
											.sendEmptyMessage(5);
									mgetDialog.dismiss();
									finish();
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
							setHandler.sendEmptyMessage(2);

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							onFailure(statusCode, headers, throwable, (JSONObject) null);
						}
					});
		}
	}

	/**
	 * The parameter shadows the field; onClick passes the field itself, so both always hold the
	 * same value.
	 */
	private void getFlagResult(int flag) {
		mgetDialog = new getResultdialog(SearchDriverOrCarActivity.this);
		mgetDialog.show();
		String IP;

		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		if (flag == 0) {
			// 有查询内容
			if (!et_name.getText().toString().trim().isEmpty()) {
				RequestParams rp = new RequestParams();
				rp.add("access_token", prefs.getString("token", ""));
				// The driver search sends the trimmed text as "name", plus since_id and next_id
				// both "0".
				rp.add("name", et_name.getText().toString().trim());
				rp.add("since_id", "0");
				rp.add("next_id", "0");
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(IP + "/" + Global.URL_GET_DRIVERS, rp,
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									if (response.has("result")) {
										JSONObject job = response
												.getJSONObject("result");
										code = job.getString("resultCode");
									}
									if (code.equals("0")) {
										// 解析返回的数据
										JSONObject data = response
												.getJSONObject("data");
										JSONArray jsonDrivers = data
												.getJSONArray("drivers");
										listDriverBean = ParseJson
												.driversParse(jsonDrivers);
									} else if (code.equals("10013")) {

										setHandler.sendEmptyMessage(3);
									} else {
										// no data
										setHandler.sendEmptyMessage(1);
									}
									// 设置结果
									if (code.equals("0") && listDriverBean != null) {
										// 拿到数据
										ChooseCarDriverActivity.num = 1;
										ChooseCarDriverActivity.setHandler
												.sendEmptyMessage(4);
										mgetDialog.dismiss();
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								Log.i("statusCode", statusCode + "");
								Log.i("headers", headers + "");
								Log.i("throwable", throwable + "");
								setHandler.sendEmptyMessage(2);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								onFailure(statusCode, headers, throwable, (JSONObject) null);
							}
						});
			} else {
				// 查询所有的司机
				RequestParams rp = new RequestParams();
				rp.add("access_token", prefs.getString("token", ""));
				rp.add("since_id", "0");
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(IP + "/" + Global.URL_GET_DRIVERS, rp,
						new JsonHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									if (response.has("result")) {
										JSONObject job = response
												.getJSONObject("result");
										code = job.getString("resultCode");
									}
									if (code.equals("0")) {
										// 解析返回的数据
										JSONObject data = response
												.getJSONObject("data");
										JSONArray jsonDrivers = data
												.getJSONArray("drivers");
										listDriverBean = ParseJson
												.driversParse(jsonDrivers);
									} else if (code.equals("10013")) {

										setHandler.sendEmptyMessage(3);
									} else {
										// no data
										setHandler.sendEmptyMessage(1);
									}
									// 设置结果
									if (code.equals("0") && listDriverBean != null) {
										// 拿到数据
										ChooseCarDriverActivity.num = 1;
										ChooseCarDriverActivity.setHandler
												.sendEmptyMessage(4);
										mgetDialog.dismiss();
										finish();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								Log.i("statusCode", statusCode + "");
								Log.i("headers", headers + "");
								Log.i("throwable", throwable + "");
								setHandler.sendEmptyMessage(2);
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								onFailure(statusCode, headers, throwable, (JSONObject) null);
							}
						});
			}

		} else {
			/* 查询车辆 */
			// 有查询内容
			if (!et_name.getText().toString().trim().isEmpty()) {
				RequestParams rp = new RequestParams();
				rp.add("access_token", prefs.getString("token", ""));
				// The car search sends the trimmed text as "car_no" instead of "name"; the result
				// is still signalled with message 5.
				rp.add("car_no", et_name.getText().toString().trim());
				rp.add("since_id", "0");
				rp.add("next_id", "0");
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(IP + "/" + Global.URL_GET_CARS, rp,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									if (response.has("result")) {
										JSONObject job = response
												.getJSONObject("result");
										code = job.getString("resultCode");
									}
									if (code.equals("0")) {
										// 解析返回的数据
										JSONObject data = response
												.getJSONObject("data");
										JSONArray jsonCars = data
												.getJSONArray("cars");
										listCarBean = ParseJson
												.carsParse(jsonCars);
									} else if (code.equals("10013")) {

										setHandler.sendEmptyMessage(3);
									} else {
										// no data
										setHandler.sendEmptyMessage(1);
									}
									// 设置结果
									if (code.equals("0") && listCarBean != null) {// 拿到数据
										ChooseCarDriverActivity.num = 1;
										ChooseCarDriverActivity.setHandler
												.sendEmptyMessage(5);
										mgetDialog.dismiss();
										finish();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								Log.i("statusCode", statusCode + "");
								Log.i("headers", headers + "");
								Log.i("throwable", throwable + "");
								setHandler.sendEmptyMessage(2);

							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								onFailure(statusCode, headers, throwable, (JSONObject) null);
							}
						});
			} else {
				// 查询所有的车辆
				RequestParams rp = new RequestParams();
				rp.add("access_token", prefs.getString("token", ""));
				rp.add("since_id", "0");
				AsyncHttpClient client = new AsyncHttpClient();
				client.get(IP + "/" + Global.URL_GET_CARS, rp,
						new JsonHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, JSONObject response) {
								try {
									if (response.has("result")) {
										JSONObject job = response
												.getJSONObject("result");
										code = job.getString("resultCode");
									}
									if (code.equals("0")) {
										// 解析返回的数据
										JSONObject data = response
												.getJSONObject("data");
										JSONArray jsonCars = data
												.getJSONArray("cars");
										listCarBean = ParseJson
												.carsParse(jsonCars);
									} else if (code.equals("10013")) {

										setHandler.sendEmptyMessage(3);
									} else {
										// no data
										setHandler.sendEmptyMessage(1);
									}
									// 设置结果
									if (code.equals("0") && listCarBean != null) {// 拿到数据
										ChooseCarDriverActivity.num = 1;
										ChooseCarDriverActivity.setHandler
												.sendEmptyMessage(5);
										mgetDialog.dismiss();
										finish();
									}

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, Throwable throwable,
									JSONObject errorResponse) {
								Log.i("statusCode", statusCode + "");
								Log.i("headers", headers + "");
								Log.i("throwable", throwable + "");
								setHandler.sendEmptyMessage(2);

							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									String responseString, Throwable throwable) {
								onFailure(statusCode, headers, throwable, (JSONObject) null);
							}
						});
			}
		}
	}

}
