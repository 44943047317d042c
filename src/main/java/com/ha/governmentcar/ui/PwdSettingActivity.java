/*
 * Changes the user's password through a form of old password, new password and confirmation. A tap
 * on OK checks that all three trimmed fields are non-empty and that the two new ones match, and
 * only then starts the request. The request runs on its own thread and posts the token and the
 * three passwords to the reset endpoint at the saved or default server address. The response's
 * top-level resultCode decides the handler message: 0 shows success and closes the screen, and
 * anything else, including no response or bad JSON, shows a failure toast.
 */
package com.ha.governmentcar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PwdSettingActivity extends Activity implements View.OnClickListener {

	private EditText old_pwd;
	private EditText new_pwd;
	private EditText new_pwd2;
	private Button btnOK;
	private ImageView back;
	/**
	 * Static and assigned in onCreate; the worker thread reads the token and server address from
	 * it.
	 */
	public static SharedPreferences prefs;
	private String resultCode;
	/**
	 * Set by the worker thread on each request, from the saved "ip" preference or Global.URL_IP.
	 */
	String IP;
	/**
	 * Created in onCreate on the main thread, so its toasts and finish run there even though the
	 * worker thread sends the messages.
	 */
	private Handler mHandler;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings_pwd);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initView();
		mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					Toast.makeText(PwdSettingActivity.this, "密码修改成功，请重新登录",
							Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 1:
					Toast.makeText(PwdSettingActivity.this, "密码修改失败,请稍后再试",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		btnOK = (Button) findViewById(R.id.btnOK);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		new_pwd2 = (EditText) findViewById(R.id.new_pwd2);
		title.setText("修改密码");
		back.setOnClickListener(this);
		btnOK.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			// Text is trimmed first, so a field holding only spaces counts as empty.
			if (old_pwd.getText().toString().trim().isEmpty()
					|| new_pwd.getText().toString().trim().isEmpty()
					|| new_pwd2.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, "该页信息为必填信息，不能为空", Toast.LENGTH_SHORT).show();
			} else if (new_pwd.getText().toString().trim()
					.equals(new_pwd2.getText().toString().trim())) {
				getNewPwd();
			} else {
				Toast.makeText(this, "两次输入新密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private void getNewPwd() {
		// Runs the blocking HTTP post off the main thread, where Android does not allow network
		// I/O.
		new Thread() {
			@SuppressLint("NewApi")
			public void run() {
				if (!prefs.getString("ip", "").isEmpty()) {
					IP = prefs.getString("ip", "");
					Log.i("zxdIP", IP);
				} else {
					IP = Global.URL_IP;
					Log.i("zxdIP1", IP);
				}
				// The token and the passwords go in the POST body, not the URL, which proxies and
				// server logs keep.
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("access_token", prefs.getString("token", "")));
				pairs.add(new BasicNameValuePair("oldpassword", old_pwd.getText().toString().trim()));
				pairs.add(new BasicNameValuePair("newpassword", new_pwd.getText().toString().trim()));
				pairs.add(new BasicNameValuePair("newpassword2", new_pwd2.getText().toString().trim()));
				String body = null;
				try {
					// Any exception, or a null entity, leaves body null, which ends in failure
					// message 1.
					HttpUtils.Entity entity = new HttpUtils().getHttpEntityByPost(IP + "/" + Global.URL_GET_RESETPWD, pairs);
					body = entity == null ? null : entity.getResponse();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (body != null) {
					JSONObject obj;
					try {
						obj = new JSONObject(body);

						// Read from the top level of the body; if the key is missing, a
						// JSONException is thrown and also sends message 1.
						resultCode = obj.getString("resultCode");
						if (resultCode.equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(1);
					}
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
}
