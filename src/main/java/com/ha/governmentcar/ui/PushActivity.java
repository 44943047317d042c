/*
 * Lists the push records saved on the device for the user whose id is stored under the "id"
 * preference, newest first, and opens the details of a tapped record. A tap shows a waiting dialog
 * and fetches the record's application from the server, using the record's title as the
 * application id. The HTTP callbacks store their outcome in fields and post a code to the static
 * handler, which dismisses the dialog and either opens a detail screen or shows a toast. A long
 * press deletes one record, and the settings icon deletes all of this user's records and tells
 * MainActivity's handler before closing.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.adapter.PushAdapter;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.bean.PushBean;
import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.MyShureDialog12;
import com.ha.governmentcar.ui.view.MyShureDialog13;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.ha.governmentcar.util.ParseJson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class PushActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	/**
	 * Built once by the first setAdapter call; later calls pass it the new list through
	 * onDateChange instead.
	 */
	private PushAdapter mAdapter;
	private ArrayList<PushBean> list;
	private TextView title;
	private SharedPreferences prefs;
	private ListView lv_result;
	private ImageView back;
	/**
	 * The rows the list view shows, so a click position indexes straight into it; it stays null
	 * when querySave returns null, and the code checks for that before use.
	 */
	private ArrayList<PushBean> mlist;
	private String mResultCode = "";
	/**
	 * Static and replaced on every onCreate; codes are 0 reload the list, 1 open the details in
	 * mCompletedBean, 2 no order data, 3 show mMsg.
	 */
	public static Handler mhandler;
	/**
	 * Overwritten by the parsed server response and read by SendData once code 1 arrives.
	 */
	private CompletedBean mCompletedBean = new CompletedBean();
	private getResultdialog mResultdialog;
	/**
	 * Holds the server's "msg" text, or a fixed failure text when the request or parsing fails,
	 * for the toast sent with code 3.
	 */
	private String mMsg;
	private ImageView iv_setting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_push);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initView();
		initData();
		// If querySave gave null there is nothing to show and the adapter is not created yet.
		if (mlist != null) {
			setAdapter();
		}
		mhandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					initData();
					if (mlist != null) {
						setAdapter();
					}
					break;
				case 1:
					// The waiting dialog was shown in onItemClick before the request, so each
					// outcome code dismisses it first.
					mResultdialog.dismiss();
					SendData();
					break;
				case 2:
					mResultdialog.dismiss();
					// 查无订单数据
					Toast.makeText(PushActivity.this, "查无订单数据", Toast.LENGTH_SHORT)
							.show();
					break;
				case 3:
					mResultdialog.dismiss();
					Toast.makeText(PushActivity.this, mMsg, Toast.LENGTH_SHORT).show();
					break;
				}
			};
		};
	}

	private void setAdapter() {
		// Compares rhs against lhs, which reverses the natural order of getTime, so the record
		// with the greatest time comes first.
		Collections.sort(mlist, new Comparator<PushBean>() {
			@Override
			public int compare(PushBean lhs, PushBean rhs) {
				return rhs.getTime().compareTo(lhs.getTime());
			}
		});
		if (mAdapter == null) {
			mAdapter = new PushAdapter(PushActivity.this, mlist);
			Log.i("zxd", "mlist2=" + mlist.toString());
			lv_result.setAdapter(mAdapter);
		} else
			mAdapter.onDateChange(mlist);
	}

	/**
	 * Builds a new mlist on each call rather than appending, so reloading after a delete leaves no
	 * stale rows.
	 */
	private void initData() {
		// 查询数据
		list = QueryDAO.getInstance(this).querySave();
		Log.i("zxd", "list=" + list.toString());
		if (list != null) {
			mlist = new ArrayList<PushBean>();
			for (int i = 0; i < list.size(); i++) {
				// Keeps only records whose user id equals the stored "id"; with no stored id the
				// default "" is compared instead.
				if (list.get(i).getUserId().equals(prefs.getString("id", ""))) {
					mlist.add(list.get(i));
					Log.i("zxd", "mlist=" + mlist.toString());
				}
			}
		}
	}

	private void initView() {
		lv_result = (ListView) findViewById(R.id.lv_result);
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		back.setOnClickListener(this);
		title.setText("推送记录");
		lv_result.setOnItemClickListener(this);
		lv_result.setOnItemLongClickListener(this);
		iv_setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting:
			final MyShureDialog13 mmdialog = new MyShureDialog13(this);
			mmdialog.show();
			mmdialog.setOnClickListener(new MyShureDialog13.setClickListenerInterface3() {
				@Override
				public void dosn1() {
					mmdialog.dismiss();
				}

				@Override
				public void dosn() {
					mmdialog.dismiss();
					// Deletes every record for the stored user id, signals MainActivity with code
					// 1, then closes this screen; nothing happens when mlist is null.
					if (mlist != null) {
						// 删除此用户下的所有推送记录
						QueryDAO.getInstance(PushActivity.this)
								.deleteByIdAllPush(prefs.getString("id", ""));
						MainActivity.sethandler.sendEmptyMessage(1);
						finish();
					}
				}
			});
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		// Asks for confirmation first; dosn1 only closes the dialog, while dosn deletes the
		// record.
		final MyShureDialog12 mdialog = new MyShureDialog12(this);
		mdialog.show();
		mdialog.setOnClickListener(new MyShureDialog12.ClickListenerInterface3() {

			@Override
			public void dosn1() {
				mdialog.dismiss();
			}

			@Override
			public void dosn() {
				mdialog.dismiss();
				// 列表显示的是 mlist，按同一位置删除
				QueryDAO
						.getInstance(PushActivity.this)
						.deleteByIdQueryItem(mlist.get(position).getTime());
				// Reloading and re-sorting keeps mlist and the adapter in step with the database,
				// so later positions still match.
				initData();// 查询数据
				setAdapter();
			}
		});
		// Returning true consumes the long press, so a click event is not also delivered for it.
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mlist != null) {
			mResultdialog = new getResultdialog(this);
			mResultdialog.show();
			goDetital(mlist.get(position).getTitle());
		}
	}

	private void goDetital(String title) {
		String ip;
		// A server address saved under "ip" overrides Global.URL_IP.
		if (!prefs.getString("ip", "").isEmpty()) {
			ip = prefs.getString("ip", "");
			Log.i("zxdIP", ip);
		} else {
			ip = Global.URL_IP;
			Log.i("zxdIP1", ip);
		}
		RequestParams rp = new RequestParams();
		// With a null title no parameters are added at all, not even the access token.
		if (title != null) {
			rp.add("access_token", prefs.getString("token", ""));
			rp.add("application_id", title);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(ip + "/" + Global.URL_GET_APPLICATIONINFO, rp,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("1111", response.toString());
						try {
							mResultCode = response.getJSONObject("result")
									.getString("resultCode");
							mMsg = response.getJSONObject("result").getString(
									"msg");
							Log.i("1111", mResultCode);
							// Only resultCode "0" counts as success; then a null parse result
							// means no data (code 2), and any other result code shows the server's
							// msg (code 3).
							if (mResultCode.equals("0")) {
								mCompletedBean = ParseJson.getDispatcherResult1(response);
								Log.i("11111111", String.valueOf(mCompletedBean));
								if (mCompletedBean != null) {
									mhandler.sendEmptyMessage(1);
								} else {
									mhandler.sendEmptyMessage(2);
								}
							} else {
								mhandler.sendEmptyMessage(3);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							mMsg = "获取数据失败";
							mhandler.sendEmptyMessage(3);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						Log.i("statusCode", statusCode + "");
						Log.i("headers", headers + "");
						Log.i("throwable", throwable + "");
						mMsg = "获取数据失败";
						mhandler.sendEmptyMessage(3);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						// The JSON-error variant forwards to the string variant, so both failure
						// kinds show the same toast.
						onFailure(statusCode, headers, (String) null, throwable);
					}
				});

	}

	/**
	 * Permission "1", "99" and "2" each open their own screen with the bean under the key "list";
	 * any other permission picks by status, where "9" opens the back-registration screen and any
	 * other status opens the car-dispatch screen.
	 */
	private void SendData() {
		if (prefs != null && prefs.getString("permission", "").equals("1")) {
			Intent i = new Intent(this, ApplyDetitalActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", mCompletedBean);
			i.putExtras(bundle);
			startActivity(i);
		} else if (prefs != null && prefs.getString("permission", "").equals("99")) {
			Intent i = new Intent(this, NewTaskItemActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", mCompletedBean);
			i.putExtras(bundle);
			startActivity(i);
		} else if (prefs != null && prefs.getString("permission", "").equals("2")) {
			Intent i = new Intent(this, ExamineDetitalActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("list", mCompletedBean);
			i.putExtras(bundle);
			startActivity(i);
		} else if (mCompletedBean.getStatus().equals("9")) {
			DispatcherBackRegistDetialActivity.launch(this, mCompletedBean);
		} else {
			DispatcherPutCarDetialActivity.launch(this, mCompletedBean);
		}
	}
}
