/*
 * Lists orders for every role. onCreate fixes a mode from the saved permission or, for other
 * roles, from the static flag set by the caller, and that mode chooses the title, endpoint,
 * parser, adapter and detail screen. getData queries the chosen endpoint with the token and
 * next_id, shows the wait dialog until a callback arrives, and passes the parsed rows to show,
 * which replaces the list. setHandler lets other screens trigger a reload (4) or display search
 * results (5). A resultCode of 10013 is treated as an expired session: preferences are marked
 * logged out, the home screen is closed and the login form is opened.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.adapter.AppliedAdapter;
import com.ha.governmentcar.adapter.CompletedAdapter;
import com.ha.governmentcar.adapter.DispatcherBackRegistAdapter;
import com.ha.governmentcar.adapter.DispatcherPutCarAdapter;
import com.ha.governmentcar.adapter.DriverCompletedOrderAdapter;
import com.ha.governmentcar.adapter.DriverNewOrderAdapter;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.bean.DriverOrderBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.ha.governmentcar.util.GetMap;
import com.ha.governmentcar.util.ParseJson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 订单列表，所有角色共用。permission 1 我的订单、2 待审批；3 与 99 按 flag（Global 的列表常量）区分。
 * setHandler：4 从服务器重新加载，5 显示 SearchSelectActivity.mCompletedBean（搜索结果）。
 */
public class OrderListActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Read once, in onCreate, so the caller must set it before starting the activity; it only
	 * matters when permission is neither 1 nor 2.
	 */
	public static int flag;
	/**
	 * Sent as the next_id parameter; reset to "0" before every load made here.
	 */
	public static String next_id = "0";
	public static Handler setHandler;
	/**
	 * These share the switch statements with the Global list constants, so no Global constant may
	 * take the values 10 or 20.
	 */
	private static final int APPLIER = 10, EXAMINE = 20;
	private int mode;
	private SharedPreferences prefs;
	private ListView lv_order;
	private TextView title, tv_empty;
	private ImageView back, iv_search;
	private getResultdialog mgetDialog;
	private ArrayList<CompletedBean> list = new ArrayList<CompletedBean>();
	private ArrayList<DriverOrderBean> driverList = new ArrayList<DriverOrderBean>();

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_order_list);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String permission = prefs.getString("permission", "");
		// Example: permission "2" gives EXAMINE whatever flag holds; permission "3" with flag
		// Global.DISPATCHER_PUT_CAR gives that dispatcher mode.
		mode = "1".equals(permission) ? APPLIER : "2".equals(permission) ? EXAMINE : flag;
		initView();
		// Created after initView and before the first getData, and replaced by each new list, so
		// messages reach the latest instance.
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (isFinishing()) {// 已关闭的列表不再刷新
					return;
				}
				switch (msg.what) {
				case 4:
					next_id = "0";
					getData();
					break;
				case 5:
					// Reads the static result left by SearchSelectActivity; a null value is shown
					// as an empty list by show.
					show(SearchSelectActivity.mCompletedBean);
					break;
				}
			}
		};
		next_id = "0";
		getData();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		lv_order = (ListView) findViewById(R.id.lv_order);
		tv_empty = (TextView) findViewById(R.id.tv_empty);
		// A mode not listed here keeps the layout's own title.
		switch (mode) {
		case APPLIER:
			title.setText("我的订单");
			break;
		case EXAMINE:
			title.setText("待审批订单");
			break;
		case Global.DISPATCHER_PUT_CAR:
			title.setText("派车管理");
			break;
		case Global.DISPATCHER_BACK_REGISTE:
			title.setText("还车确认");
			break;
		case Global.DRIVER_NEW_ORDER:
			title.setText("新任务");
			break;
		case Global.DRIVER_COMPLETED_ORDER:
			title.setText("已完成任务");
			break;
		}
		// 搜索只有申请人、审批、调度的列表才有
		if (isDriver()) {
			iv_search.setVisibility(View.GONE);
		}
		back.setOnClickListener(this);
		iv_search.setOnClickListener(this);
		lv_order.setOnItemClickListener(this);
	}

	private boolean isDriver() {
		return mode == Global.DRIVER_NEW_ORDER || mode == Global.DRIVER_COMPLETED_ORDER;
	}

	/**
	 * Any mode not matched, including DRIVER_COMPLETED_ORDER or an unexpected flag, uses
	 * URL_GETVALUED.
	 */
	private String getUrl() {
		switch (mode) {
		case APPLIER:
			return Global.URL_GETCOMPLETED;
		case EXAMINE:
			return Global.URL_GETAPPLIED;
		case Global.DISPATCHER_PUT_CAR:
			return Global.URL_GET_APPROVED;
		case Global.DISPATCHER_BACK_REGISTE:
			return Global.URL_GET_RETURN;
		case Global.DRIVER_NEW_ORDER:
			return Global.URL_GETNEWTASK;
		default:
			return Global.URL_GETVALUED;
		}
	}

	/**
	 * Each call creates a new wait dialog, and the callbacks dismiss whichever dialog the field
	 * holds when they run.
	 */
	private void getData() {
		mgetDialog = new getResultdialog(this);
		mgetDialog.show();
		String IP;
		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		RequestParams rp = new RequestParams();
		rp.add("access_token", prefs.getString("token", ""));
		// Only non-driver endpoints get the user and start_time parameters, and both are sent
		// empty.
		if (!isDriver()) {
			rp.add("user", "");
			rp.add("start_time", "");
		}
		// since_id is always 0; only next_id varies between calls.
		rp.add("since_id", "0");
		rp.add("next_id", next_id);
		new AsyncHttpClient().get(IP + "/" + getUrl(), rp, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				mgetDialog.dismiss();
				Log.i("zxdrsp", String.valueOf(response));
				// A missing result object makes code empty, which falls through to the error toast
				// with the generic text.
				JSONObject result = response == null ? null : response.optJSONObject("result");
				String code = result == null ? "" : result.optString("resultCode");
				if ("0".equals(code)) {
					// Dispatcher lists use their own parser; every other mode, drivers included,
					// uses getCompletedResult1.
					boolean dispatcher = mode == Global.DISPATCHER_PUT_CAR
							|| mode == Global.DISPATCHER_BACK_REGISTE;
					show(dispatcher ? ParseJson.getDispatcherResult(response)
							: ParseJson.getCompletedResult1(response));
				} else if ("10013".equals(code)) {
					// 10013 is the one code this screen treats as an expired session.
					relogin();
				} else {
					Toast.makeText(OrderListActivity.this,
							result == null ? "获取数据失败" : result.optString("msg", "获取数据失败"),
							Toast.LENGTH_SHORT).show();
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

	/**
	 * Both failure overloads end here: the dialog is dismissed and a generic toast shown, with no
	 * retry.
	 */
	private void failed(Throwable throwable) {
		Log.i("throwable", throwable + "");
		mgetDialog.dismiss();
		Toast.makeText(this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	/** 登录失效：回到登录界面 */
	private void relogin() {
		Toast.makeText(this, "信息失效，请重新登录", Toast.LENGTH_SHORT).show();
		LoginActivity.type = 1;
		LoginActivity.code = 0;
		SharedPreferences.Editor pEditor = prefs.edit();
		pEditor.putInt("mfirst", 0);
		pEditor.commit();
		startActivity(new Intent(this, LoginActivity.class));
		// Closes the current home screen through its static handler; if no MainActivity is
		// current, the message is dropped.
		MainActivity.sethandler.sendEmptyMessage(3);
		finish();
	}

	private void show(ArrayList<CompletedBean> rows) {
		// Null rows become an empty list, so the empty label shows instead of the list.
		list = rows == null ? new ArrayList<CompletedBean>() : rows;
		BaseAdapter adapter;
		// Driver modes convert each row to a DriverOrderBean, while list keeps the CompletedBean
		// rows, so positions match in onItemClick.
		if (isDriver()) {
			driverList = new ArrayList<DriverOrderBean>();
			for (CompletedBean c : list) {
				driverList.add(toDriverOrder(c));
			}
			adapter = mode == Global.DRIVER_NEW_ORDER ? new DriverNewOrderAdapter(this, driverList)
					: new DriverCompletedOrderAdapter(this, driverList);
		} else if (mode == APPLIER) {
			adapter = new CompletedAdapter(this, list);
		} else if (mode == EXAMINE) {
			adapter = new AppliedAdapter(this, list);
		} else if (mode == Global.DISPATCHER_PUT_CAR) {
			adapter = new DispatcherPutCarAdapter(this, list);
		} else {
			adapter = new DispatcherBackRegistAdapter(this, list);
		}
		lv_order.setAdapter(adapter);
		tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** 司机列表的行：由服务器返回的订单生成 */
	private DriverOrderBean toDriverOrder(CompletedBean c) {
		DriverOrderBean bean = new DriverOrderBean();
		bean.setName(c.getUser());
		bean.setPhoneNumber(c.getMobile());
		bean.setStartAddress(c.getStart_point());
		bean.setEndAddress(c.getEnd_point());
		bean.setGoTime(c.getStart_time());
		bean.setBackTime(c.getEnd_time());
		bean.setNumber(c.getApplication_id());
		try {
			// A non-numeric or null status becomes 0; "7" gives 7, while "" or null gives 0.
			bean.setStatus(Integer.parseInt(c.getStatus()));
		} catch (NumberFormatException e) {
			bean.setStatus(0);
		}
		// When the value formatter returns null, status "12" yields the rated label and any other
		// status the unrated label.
		String evaluation = GetMap.toFormartVolueResult(c.getValue());
		if (evaluation == null) {
			evaluation = "12".equals(c.getStatus()) ? "已评价" : "未评价";
		}
		bean.setEvaluation(evaluation);
		return bean;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes list in every mode, and driverList in the completed-driver case; both
		// come from the same rows, so the indices agree.
		CompletedBean bean = list.get(position);
		switch (mode) {
		case APPLIER:
			ApplyDetitalActivity.launch(this, bean);
			break;
		case EXAMINE:
			ExamineDetitalActivity.launch(this, bean);
			break;
		case Global.DISPATCHER_PUT_CAR:
			DispatcherPutCarDetialActivity.launch(this, bean);
			break;
		case Global.DISPATCHER_BACK_REGISTE:
			DispatcherBackRegistDetialActivity.launch(this, bean);
			break;
		case Global.DRIVER_NEW_ORDER:
			NewTaskItemActivity.launch(this, bean);
			break;
		case Global.DRIVER_COMPLETED_ORDER:
			DriverOrderDetialActivity.launch(this, driverList.get(position));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.iv_search:
			startActivity(new Intent(this, SearchSelectActivity.class));
			break;
		}
	}
}
