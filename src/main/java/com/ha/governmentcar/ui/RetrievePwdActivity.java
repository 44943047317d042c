/*
 * Runs a password-reset screen. Tapping the timer label sends the phone number by HTTP GET to
 * request a verification code, and tapping OK posts the code and both new passwords. Each request
 * runs on a new thread and reports its result as a message code (0 to 4) to a Handler built in
 * onCreate, which shows toasts. After the server confirms a code was sent, the Handler registers
 * an SMS receiver that copies a six-digit code into the code field. The server base address is
 * read again before each request.
 */
package com.ha.governmentcar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 找回密码
 *
 *
 */
public class RetrievePwdActivity extends Activity implements View.OnClickListener {

	private EditText et_phone;
	private Handler mHandler;
	private EditText et_yzm;
	private EditText et_new_pwd;
	private Button btnOk;
	/**
	 * Last server result code, written by whichever worker thread finished most recently.
	 */
	private String resultCode;
	/**
	 * Base server address, set on the calling thread just before each worker thread starts and
	 * read inside it.
	 */
	String IP;
	private SharedPreferences prefs;
	/**
	 * Phone number passed in the "num" intent extra and used to prefill et_phone; null when the
	 * extra is absent.
	 */
	private String number;
	private EditText et_new_pwd_s;
	private TextView tv_getTimer;
	private IntentFilter smsFilter;
	/**
	 * Stays null until the first successful code request, so onDestroy knows whether there is
	 * anything to unregister.
	 */
	private BroadcastReceiver smsReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_retrieve_pwd);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		number = getIntent().getStringExtra("num");
		initView();
		// With no Looper argument, the Handler binds to the thread running onCreate, the main
		// thread, so the toasts and finish run on the UI thread. Workers send 0 (code sent), 1
		// (code request failed), 2 (reset done), 3 (reset failed) or 4 (account not found).
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 验证码获取成功
				case 0:
					Toast.makeText(RetrievePwdActivity.this, "获取验证码成功,请注意查收", Toast.LENGTH_SHORT)
							.show();
					// The SMS listener starts only once the server has confirmed that a code was
					// sent.
					getSmsNum();
					break;
				// 验证码获取失败
				case 1:
					Toast.makeText(RetrievePwdActivity.this, "获取验证码失败,请重新获取", Toast.LENGTH_SHORT)
							.show();
					break;
				// 重设密码成功
				case 2:
					Toast.makeText(RetrievePwdActivity.this, "重设密码成功,请登录", Toast.LENGTH_SHORT)
							.show();
					finish();
					break;
				// 重设密码失败
				case 3:
					Toast.makeText(RetrievePwdActivity.this, "重设密码失败,请重试", Toast.LENGTH_SHORT)
							.show();
					break;
				case 4:
					Toast.makeText(RetrievePwdActivity.this, "此用户账号不存在，请检查", Toast.LENGTH_SHORT)
							.show();
					break;
				default:
					break;
				}
			};
		};
	}

	/**
	 * 通过监听系统的短信广播，拦截接收短信
	 */
	private void getSmsNum() {
		// One receiver serves every later request; it is unregistered in onDestroy.
		if (smsReceiver != null) {
			return;
		}
		smsFilter = new IntentFilter();
		smsFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Asks for the largest priority value so that this receiver is ordered as early as the
		// system allows.
		smsFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle bundle = intent.getExtras();
				// Each "pdus" element is one raw PDU, and each is parsed and searched for a code
				// separately.
				Object[] pdus = (Object[]) bundle.get("pdus");
				for (Object pdu : pdus) {
					byte[] pdusmessage = (byte[]) pdu;
					SmsMessage sms = SmsMessage.createFromPdu(pdusmessage);
					final String message = sms.getMessageBody();
					// 发送短信的手机号码
					String from = sms.getOriginatingAddress();
					Log.d("logo", "from     " + from);
					// Parts with an empty sender are skipped; if several parts contain a code, the
					// last one processed fills the field.
					if (!TextUtils.isEmpty(from)) {

						// 显示验证码
						final String code = patternCode(message);
						if (!TextUtils.isEmpty(code)) {
							RetrievePwdActivity.this.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									et_yzm.setText(code);
								}
							});
						}
					}
				}
			}
		};
		registerReceiver(smsReceiver, smsFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws, so this runs only when a code
		// request succeeded.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
	}

	/**
	 * 初始化界面信息
	 */
	private void initView() {
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_yzm = (EditText) findViewById(R.id.et_yzm);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd_s = (EditText) findViewById(R.id.et_new_pwd_s);
		tv_getTimer = (TextView) findViewById(R.id.tv_getTimer);
		btnOk = (Button) findViewById(R.id.btnOK);
		if (number != null) {
			et_phone.setText(number);
		}
		tv_getTimer.setOnClickListener(this);
		btnOk.setOnClickListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOK:
			getNewPwd();
			break;
		case R.id.tv_getTimer:
			// A blank or whitespace-only number does nothing: no timer starts and no request is
			// sent.
			if (!et_phone.getText().toString().trim().isEmpty()) {
				// Runs for 60000 ms with 1000 ms ticks; onTick keeps the label unclickable until
				// onFinish restores it.
				TimeCount time = new TimeCount(60000, 1000);
				time.start();
				getCaptcha(et_phone.getText().toString().trim());
			}
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	@SuppressLint("NewApi")
	private void getCaptcha(final String account) {
		// A non-empty "ip" preference wins; otherwise Global.URL_IP is used.
		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		new Thread() {
			public void run() {
				String response = new HttpUtils().getHttpEntityByGet(IP + "/"
						+ Global.URL_GET_VERFICATIONCODE + "?account=" + account);
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						resultCode = jsonObject.optString("resultCode");
						// "10016" sends 0, "10015" sends 4, and any other value sends 1, including
						// the "" that optString returns when the key is missing. A null response
						// or unparsable JSON also sends 1.
						if (resultCode.equals("10016")) {
							mHandler.sendEmptyMessage(0);
						} else if (resultCode.equals("10015")) {

							mHandler.sendEmptyMessage(4);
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
			};
		}.start();
	}

	/**
	 * 点击 完成 ，重设密码
	 */
	@SuppressLint("NewApi")
	private void getNewPwd() {
		// Checks the untrimmed text, so whitespace counts as filled in. Whether the two passwords
		// match is not checked here; both are sent as password and password2.
		if (et_phone.getText().toString().isEmpty()
				|| et_yzm.getText().toString().isEmpty()
				|| et_new_pwd.getText().toString().isEmpty()
				|| et_new_pwd_s.getText().toString().isEmpty()) {
			Toast.makeText(RetrievePwdActivity.this, "该页信息为必填项，不能为空", Toast.LENGTH_SHORT).show();
		} else {
			resetPwd();
		}
	}

	/**
	 * 向服务器发送重设密码的信息
	 */
	@SuppressLint("NewApi")
	private void resetPwd() {
		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		new Thread() {
			public void run() {
				// The code and the passwords go in the POST body, not the URL, which proxies and
				// server logs keep.
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();
				pairs.add(new BasicNameValuePair("account", et_phone.getText().toString()));
				pairs.add(new BasicNameValuePair("code", et_yzm.getText().toString()));
				pairs.add(new BasicNameValuePair("password", et_new_pwd.getText().toString()));
				pairs.add(new BasicNameValuePair("password2", et_new_pwd_s.getText().toString()));
				String response = null;
				try {
					// A null entity or any thrown exception leaves response null, which later
					// sends message 3.
					HttpUtils.Entity entity = new HttpUtils().getHttpEntityByPost(IP + "/" + Global.URL_GET_PASSWORDWITH, pairs);
					response = entity == null ? null : entity.getResponse();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						resultCode = jsonObject.optString("resultCode");
						// Same mapping as getCaptcha except for the failure code: "10016" sends 2,
						// "10015" sends 4, and everything else, including bad JSON, sends 3.
						if (resultCode.equals("10016")) {
							mHandler.sendEmptyMessage(2);
						} else if (resultCode.equals("10015")) {

							mHandler.sendEmptyMessage(4);
						} else {
							mHandler.sendEmptyMessage(3);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(3);
					}
				} else {
					mHandler.sendEmptyMessage(3);
				}
			};
		}.start();

	}

	private String patternCode(String patternContent) {
		// Matches exactly six digits with no digit on either side. For example, "code 123456."
		// gives "123456", while "1234567" gives no match. Only the first match is returned, and
		// null is returned for empty text or no match.
		String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
		String rez = null;
		if (!TextUtils.isEmpty(patternContent)) {
			Pattern p = Pattern.compile(patternCoder);
			Matcher m = p.matcher(patternContent);
			if (m.find()) {
				rez = m.group();
			}
		}
		return rez;
	}

	/**
	 * 发送验证码计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_getTimer.setText("获取验证码");
			// Makes the label clickable again so that another code can be requested.
			tv_getTimer.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			tv_getTimer.setClickable(false);
			// Integer division floors the seconds, so 59500 ms shows as 59.
			tv_getTimer.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
}
