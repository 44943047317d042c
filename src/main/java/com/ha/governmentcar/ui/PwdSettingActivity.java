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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdSettingActivity extends Activity implements View.OnClickListener {

	private EditText old_pwd;
	private EditText new_pwd;
	private EditText new_pwd2;
	private Button btnOK;
	private ImageView back;
	public static SharedPreferences prefs;
	private String resultCode;
	String IP;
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
							0).show();
					finish();
					break;
				case 1:
					Toast.makeText(PwdSettingActivity.this, "密码修改失败,请稍后再试",
							0).show();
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
			if (old_pwd.getText().toString().trim().isEmpty()
					|| new_pwd.getText().toString().trim().isEmpty()
					|| new_pwd2.getText().toString().trim().isEmpty()) {
				Toast.makeText(this, "该页信息为必填信息，不能为空", 0).show();
			} else if (new_pwd.getText().toString().trim()
					.equals(new_pwd2.getText().toString().trim())) {
				getNewPwd();
			} else {
				Toast.makeText(this, "两次输入新密码不一致，请重新输入", 0).show();
			}
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	// 对查询参数进行 URL 编码
	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	private void getNewPwd() {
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
				String url = IP + "/" + Global.URL_GET_RESETPWD
						+ "?access_token="
						+ prefs.getString("token", "")
						+ "&oldpassword="
						+ encode(old_pwd.getText().toString().trim())
						+ "&newpassword="
						+ encode(new_pwd.getText().toString().trim())
						+ "&newpassword2="
						+ encode(new_pwd2.getText().toString().trim());
				HttpUtils httpUtils = new HttpUtils();
				String httpEntityByGet = httpUtils.getHttpEntityByGet(url);
				if (httpEntityByGet != null) {
					JSONObject obj;
					try {
						obj = new JSONObject(httpEntityByGet);

						resultCode = obj.getString("resultCode");
						if (resultCode.equals("0")) {
							mHandler.sendEmptyMessage(0);
						} else {
							mHandler.sendEmptyMessage(1);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
}
