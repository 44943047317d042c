/*
 * Starts the app at a login form, or skips the form when a saved session exists, and turns a
 * successful server login into saved preferences before opening MainActivity. onCreate builds
 * mHandler first, then checks type, the mfirst flag and the saved token, and only inflates the
 * form when no session qualifies. A login tap posts account and password from a background thread,
 * which stores the parsed bean or the server message in fields and then sends a message code.
 * mHandler then runs on the main thread, closes the wait dialog and saves, toasts or clears. The
 * static type and code fields are shared with other screens that log out or end the session.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.LoginBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.ha.governmentcar.util.HttpUtils;
import com.ha.governmentcar.util.ParseJson;
import com.ha.governmentcar.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 登录界面（启动页）。type==1：注销或登录失效后回到此页，停留在表单；code：1 已登录，0 已注销。
 * mHandler 消息 4（设置页“清除登录信息”）：清除保存的登录信息和表单。
 */
public class LoginActivity extends Activity implements View.OnClickListener {
	/**
	 * Set to 1 by MainActivity and OrderListActivity before they return here after a logout or an
	 * expired session, which keeps onCreate on the form; saveLogin resets it to 0.
	 */
	public static int type = 0;
	/**
	 * 1 once a session is saved or reused, 0 after clearLogin or a logout elsewhere.
	 */
	public static int code = 0;
	/**
	 * Static so the login worker thread, and any screen that holds the class, can post to it; each
	 * onCreate replaces it with one bound to the newest instance.
	 */
	public static Handler mHandler;
	private SharedPreferences prefs;
	private EditText et_account, et_pwd;
	private Button btn_login;
	private TextView tv_forget, title;
	private ImageView iv_setting, back;
	private getResultdialog mgetDialog;
	/**
	 * mLoginBean and mMsg are written by the worker thread just before it sends message 0 or 1,
	 * and are read by mHandler when that message arrives.
	 */
	private LoginBean mLoginBean;
	private String mMsg;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Created on the main thread, so the no-argument constructor binds it to the main looper
		// and every case can touch views.
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:// 登录成功
					dismissDialog();
					// Saving before finish means the next launch finds mfirst 1 and a token, and
					// skips the form.
					saveLogin(mLoginBean);
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					finish();
					break;
				case 1:// 服务器返回其它结果
					dismissDialog();
					// Falls back to the generic text when the server gave no msg: a result without
					// msg makes optString return an empty string.
					Toast.makeText(LoginActivity.this, mMsg == null || mMsg.isEmpty() ? "登录失败" : mMsg,
							Toast.LENGTH_SHORT).show();
					break;
				case 2:// 无应答
					dismissDialog();
					Toast.makeText(LoginActivity.this, "连接服务器失败，请检查网络或服务器地址", Toast.LENGTH_SHORT).show();
					break;
				case 4:// 清除登录信息
					clearLogin();
					et_account.setText("");
					et_pwd.setText("");
					Toast.makeText(LoginActivity.this, "已清除登录信息", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
		// 已保存登录且不是注销/失效后回来的：直接进入主界面
		if (type != 1 && prefs.getInt("mfirst", 0) == 1 && !prefs.getString("token", "").isEmpty()) {
			code = 1;
			startActivity(new Intent(this, MainActivity.class));
			finish();
			// The return skips setContentView and initView, so the form views are not created.
			return;
		}
		setContentView(R.layout.activity_login);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		et_account = (EditText) findViewById(R.id.account_et_user);
		et_pwd = (EditText) findViewById(R.id.account_et_pwd);
		btn_login = (Button) findViewById(R.id.btnOK);
		tv_forget = (TextView) findViewById(R.id.tv_forget);
		iv_setting = (ImageView) findViewById(R.id.iv_setting);
		title.setText("公务用车登录");
		back.setVisibility(View.GONE);
		// Prefills the account with the mobile saved by the last login; clearLogin removes that
		// key.
		et_account.setText(prefs.getString("mobile", ""));
		btn_login.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		iv_setting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			// Both fields are trimmed, so input of only spaces counts as empty, and a password
			// with spaces at its ends is sent without them.
			String account = et_account.getText().toString().trim();
			String pwd = et_pwd.getText().toString().trim();
			if (account.isEmpty()) {
				Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			} else if (pwd.isEmpty()) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else {
				login(account, pwd);
			}
			break;
		case R.id.tv_forget:
			Intent i = new Intent(this, RetrievePwdActivity.class);
			// Passes the typed account, which may be empty, under the extra key num.
			i.putExtra("num", et_account.getText().toString().trim());
			startActivity(i);
			break;
		case R.id.iv_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		}
	}

	/**
	 * Shows the wait dialog and picks the server base (the saved ip, else Global.URL_IP) on the
	 * main thread, then does the blocking POST off it; every outcome ends in one message to
	 * mHandler.
	 */
	private void login(final String account, final String pwd) {
		mgetDialog = new getResultdialog(this);
		mgetDialog.show();
		// final because the anonymous thread reads it.
		final String IP;
		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		new Thread() {
			public void run() {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("account", account));
				pairs.add(new BasicNameValuePair("password", pwd));
				try {
					// A slash is always inserted between base and endpoint, so a base that already
					// ends in a slash yields a double slash.
					HttpUtils.Entity entity = new HttpUtils().getHttpEntityByPost(IP + "/" + Global.URL_LOGIN, pairs);
					String body = entity == null ? null : entity.getResponse();
					// A null entity, a null body and a blank body all count as no answer (message
					// 2), not as a refused login.
					if (body == null || body.trim().isEmpty()) {
						mHandler.sendEmptyMessage(2);
						return;
					}
					body = body.trim();
					// When StringUtils reports brackets, the body goes through deleteBracket
					// before any parsing, and the stripped body is also reused below for msg.
					if (StringUtils.isHasBracket(body)) {
						body = StringUtils.deleteBracket(body);
					}
					Log.i("zxdlogin", body);
					LoginBean bean = ParseJson.getLoginResult(body);
					// Only resultCode "0" is success; a null bean or any other code goes to the
					// message branch.
					if (bean != null && "0".equals(bean.getResultCode())) {
						mLoginBean = bean;
						mHandler.sendEmptyMessage(0);
					} else {
						// Reads result.msg straight from the JSON; if the body is not a JSON
						// object the constructor throws and the catch sends message 2 instead.
						JSONObject result = new JSONObject(body).optJSONObject("result");
						mMsg = result == null ? null : result.optString("msg");
						mHandler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}

	/**
	 * Called on the main thread from message 0; commit writes synchronously, so the session is
	 * stored before MainActivity reads permission and username in its onCreate.
	 */
	private void saveLogin(LoginBean bean) {
		SharedPreferences.Editor pEditor = prefs.edit();
		pEditor.putString("token", bean.getAccess_token());
		pEditor.putString("id", bean.getId());
		pEditor.putString("username", bean.getUsername());
		pEditor.putString("mobile", bean.getMobile());
		pEditor.putString("department", bean.getDepartment());
		pEditor.putString("permission", bean.getPermission());
		pEditor.putString("level", bean.getLevel());
		pEditor.putString("type", bean.getType());
		pEditor.putInt("mfirst", 1);
		pEditor.commit();
		// type goes back to 0 so a later launch may skip the form again.
		type = 0;
		code = 1;
	}

	/**
	 * Removes the session keys and sets mfirst to 0; the ip key is not in the list, so a custom
	 * server address survives.
	 */
	private void clearLogin() {
		SharedPreferences.Editor pEditor = prefs.edit();
		for (String key : new String[] { "token", "id", "username", "mobile", "department",
				"permission", "level", "type" }) {
			pEditor.remove(key);
		}
		pEditor.putInt("mfirst", 0);
		pEditor.commit();
		code = 0;
	}

	private void dismissDialog() {
		if (mgetDialog != null) {
			mgetDialog.dismiss();
		}
	}
}
