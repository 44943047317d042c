/*
 * Shows the home screen for the logged-in role, read from the saved permission, and routes taps to
 * order lists, push records, password change and logout. A static main-looper handler forwards
 * messages to whichever instance is current, so code outside the activity can refresh the push
 * count, close the screen or open push records. current is set in onCreate and onResume and is
 * cleared in onDestroy only if it still points at this instance. Order lists are opened by writing
 * OrderListActivity's static flag and next_id before starting it. Logout calls the server, then
 * clears the session locally whatever the response and returns to LoginActivity with type 1.
 */
package com.ha.governmentcar.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.PushBean;
import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.MyShureDialog6;
import com.ha.governmentcar.ui.view.MyShureDialog7;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 主界面：按登录角色（permission 1 申请人、2 单位审批、3 调度、99 司机）显示入口，推送记录条数，
 * 修改密码，注销。sethandler：0/1 刷新推送条数，3 关闭（登录失效），4 打开推送记录（点击了通知）。
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/** 当前显示的主界面；推送接收器等在主界面之外也会发消息，故 sethandler 始终存在 */
	private static MainActivity current;
	/**
	 * Built on Looper.getMainLooper(), so messages sent from any thread run on the UI thread;
	 * messages that arrive while no instance is current are dropped.
	 */
	public static Handler sethandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			if (current == null) {
				return;
			}
			switch (msg.what) {
			case 0:
			case 1:
				// Messages 0 and 1 are handled alike.
				current.setPushCount();
				break;
			case 3:
				// Message 3 is sent by OrderListActivity.relogin, which closes the home screen
				// when the session has expired.
				current.finish();
				break;
			case 4:
				current.startActivity(new Intent(current, PushActivity.class));
				break;
			}
		}
	};
	private SharedPreferences prefs;
	private TextView title, tv_name, tv_count;
	private MyShureDialog6 mShureDialog6;
	private MyShureDialog7 mShureDialog7;
	private getResultdialog mgetDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		current = this;
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reclaims current when this instance comes back to the front, and recounts push records
		// that may have arrived in the meantime.
		current = this;
		setPushCount();
	}

	@Override
	protected void onDestroy() {
		// Clears current only if no newer instance has taken it over.
		if (current == this) {
			current = null;
		}
		super.onDestroy();
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_count = (TextView) findViewById(R.id.tv_count);
		title.setText("公务用车");
		// An unknown or missing permission gives an empty role and no entries; only the shared
		// items below then get listeners.
		String permission = prefs.getString("permission", "");
		String role;
		int[] entries;
		if ("1".equals(permission)) {
			role = "申请人";
			entries = new int[] { R.id.tv_apply, R.id.tv_my_order };
		} else if ("2".equals(permission)) {
			role = "单位审批";
			entries = new int[] { R.id.tv_examine };
		} else if ("3".equals(permission)) {
			role = "调度员";
			entries = new int[] { R.id.tv_put_car, R.id.tv_back_regist };
		} else if ("99".equals(permission)) {
			role = "驾驶员";
			entries = new int[] { R.id.tv_new_task, R.id.tv_completed };
		} else {
			role = "";
			entries = new int[0];
		}
		// Example: username A, department B and permission "99" give A, B and the driver label,
		// joined by two spaces each.
		tv_name.setText(prefs.getString("username", "") + "  " + prefs.getString("department", "")
				+ "  " + role);
		for (int id : entries) {
			View entry = findViewById(id);
			// Only the entries of the current role are made visible and clickable.
			entry.setVisibility(View.VISIBLE);
			entry.setOnClickListener(this);
		}
		for (int id : new int[] { R.id.back, R.id.ll_push, R.id.ll_pwd, R.id.rl_logoff }) {
			findViewById(id).setOnClickListener(this);
		}
	}

	/** 推送记录中属于当前用户的条数 */
	private void setPushCount() {
		// Counts rows whose userId equals the saved id, so records of other accounts on the device
		// are skipped; with no saved id, only rows whose userId is an empty string count.
		ArrayList<PushBean> list = QueryDAO.getInstance(this).querySave();
		int count = 0;
		for (PushBean bean : list) {
			if (prefs.getString("id", "").equals(bean.getUserId())) {
				count++;
			}
		}
		tv_count.setText(String.valueOf(count));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_apply:
			ApplyerApplyDetialActivity.launch(this);
			break;
		case R.id.tv_my_order:
		// Both roles pass flag 0, because OrderListActivity takes applicant or approver mode from
		// permission 1 or 2 and ignores flag for them.
		case R.id.tv_examine:
			openList(0);
			break;
		case R.id.tv_put_car:
			openList(Global.DISPATCHER_PUT_CAR);
			break;
		case R.id.tv_back_regist:
			openList(Global.DISPATCHER_BACK_REGISTE);
			break;
		case R.id.tv_new_task:
			openList(Global.DRIVER_NEW_ORDER);
			break;
		case R.id.tv_completed:
			openList(Global.DRIVER_COMPLETED_ORDER);
			break;
		case R.id.ll_push:
			startActivity(new Intent(this, PushActivity.class));
			break;
		case R.id.ll_pwd:
			startActivity(new Intent(this, PwdSettingActivity.class));
			break;
		case R.id.rl_logoff:
			mShureDialog6 = new MyShureDialog6(this);
			mShureDialog6.show();
			mShureDialog6.setOnClickListener(new MyShureDialog6.SetOnClickListenerInterface2() {
				@Override
				public void dosn() {
					mShureDialog6.dismiss();
					logoff();
				}

				@Override
				public void dosn1() {
					mShureDialog6.dismiss();
				}
			});
			break;
		case R.id.back:
			askLeave();
			break;
		}
	}

	private void openList(int flag) {
		// The statics are set before startActivity because OrderListActivity reads flag in its
		// onCreate; next_id is reset here too, though that onCreate also resets it.
		OrderListActivity.flag = flag;
		OrderListActivity.next_id = "0";
		startActivity(new Intent(this, OrderListActivity.class));
	}

	/** 通知服务器注销令牌，无论结果如何都回到登录界面 */
	private void logoff() {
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
		// Sends the saved token as access_token, or an empty string when none is saved.
		rp.add("access_token", prefs.getString("token", ""));
		new AsyncHttpClient().get(IP + "/" + Global.URL_LOGOFF, rp, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				Log.i("zxdlogoff", String.valueOf(response));
				// Success and both failure overloads all end in backToLogin, so the local session
				// is cleared even when the server cannot be reached.
				backToLogin();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				Log.i("throwable", throwable + "");
				backToLogin();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				Log.i("throwable", throwable + "");
				backToLogin();
			}
		});
	}

	private void backToLogin() {
		// The async client's callbacks arrive on the main thread here, so the dialog, the toast
		// and startActivity can be used directly.
		mgetDialog.dismiss();
		// type 1 keeps LoginActivity on its form instead of entering again with the old data.
		LoginActivity.type = 1;
		LoginActivity.code = 0;
		SharedPreferences.Editor pEditor = prefs.edit();
		// Only mfirst and token are cleared; profile keys such as permission and mobile stay, so
		// the login form prefills the account.
		pEditor.putInt("mfirst", 0);
		pEditor.remove("token");
		pEditor.commit();
		Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	/**
	 * Both the back arrow and the system back key go through this confirmation; confirming
	 * finishes only this activity.
	 */
	private void askLeave() {
		mShureDialog7 = new MyShureDialog7(this);
		mShureDialog7.show();
		mShureDialog7.setOnClickListener(new MyShureDialog7.SetOnClickListenerInterface3() {
			@Override
			public void dosn() {
				mShureDialog7.dismiss();
				finish();
			}

			@Override
			public void dosn1() {
				mShureDialog7.dismiss();
			}
		});
	}

	/** 返回键：确认后才离开 */
	@Override
	public void onBackPressed() {
		askLeave();
	}
}
