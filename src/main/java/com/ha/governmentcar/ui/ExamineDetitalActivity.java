/*
 * Displays one vehicle-use application for approval and sends the approver's decision to the
 * server. The data comes from one of two places: a CompletedBean in the "list" extra, or, when the
 * "state" extra is 1, static fields held by MyPushMessageReceiver. mState records which source
 * applies and is read again for the application id and for back navigation. Approving (tv_sh) and
 * rejecting (tv_bh) each open a dialog and then send a GET to the approve endpoint with status 2
 * or 3. The reply posts a code to mHandler, which shows a result dialog or a failure toast. Both
 * result dialogs send message 4 to OrderListActivity's handler and close this screen.
 */
package com.ha.governmentcar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.push.MyPushMessageReceiver;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog.SetOnClickListenerInterface;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog2;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog2.OnClickListenerInterface;
import com.ha.governmentcar.ui.view.ExamineBHDialog;
import com.ha.governmentcar.ui.view.ExamineBHDialog.onClickListenerInterface;
import com.ha.governmentcar.ui.view.MyShureDialog2;
import com.ha.governmentcar.ui.view.MyShureDialog2.SetonClickListenerInterface;
import com.ha.governmentcar.util.GetMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamineDetitalActivity extends Activity implements OnClickListener {

	private ImageView back;
	private TextView title;
	private TextView tv_sqr, tv_sqrdh, tv_sqrdw, tv_ycr, tv_ycrdh, tv_ycrdw,
			tv_ddr, tv_ddrc, tv_ddrdw, tv_ddrqd, tv_ddrzd, tv_tx, tv_kssj,
			tv_jssj, tv_xq, tv_bh, tv_sh;
	private EditText tv_sqr1;
	private LinearLayout ll_xz, ll_sure,ll_sure1;
	private RelativeLayout rl_car;
	/**
	 * Static and reassigned on every setViews call, so it refers to the view of the most recently
	 * created instance.
	 */
	public static EditText et_car;
	private Spinner sp_ddrdw,sp_ddrc,sp_tx;
	private EditText et_ddr;
	public SharedPreferences prefs;
	/**
	 * Both are set from the JSON reply before a code is posted to mHandler.
	 */
	private String resultCode, msg;
	private CompletedBean bean;
	private MyShureDialog2 myShureDialog2;
	private ExamineBHDialog mBhdialog;
	private BtOkorErrorDialog mBtdialog;
	private BtOkorErrorDialog2 mBtdialog2;
	/**
	 * 1 means the data lives in MyPushMessageReceiver's statics. Any other value means bean holds
	 * it; the default is 0 when the extra is absent.
	 */
	private int mState;
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_examine1);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Clearing special_car_id first means both requests send an empty value unless something
		// stores a new one while this screen is open.
		prefs.edit().remove("special_car_id").commit();
		Intent i = getIntent();
		mState = i.getIntExtra("state", 0);
		bean = (CompletedBean) i.getSerializableExtra("list");
		// setViews must come after bean is assigned, because it reads bean to decide visibility.
		// It must also come before setData, which writes into the fields it looks up.
		setViews();
		// In push mode any bean in the intent is ignored.
		if(mState==1){
			setData();//推送模式
		}else{
		if (bean != null) {
			setData(bean);//默认模式
		  }
		}
	}

	private void setData() {
		// A status of "1" shows ll_sure and any other value hides it. The static must be non-null
		// because equals is called on it.
		if(MyPushMessageReceiver.status.equals("1")){
			ll_sure.setVisibility(View.VISIBLE);
		}else{
			ll_sure.setVisibility(View.GONE);
		}
		tv_sqr.setText(MyPushMessageReceiver.applier);
		tv_sqrdh.setText(MyPushMessageReceiver.applier_mobile);
		tv_sqrdw.setText(MyPushMessageReceiver.department);
		tv_ycr.setText(MyPushMessageReceiver.user);
		tv_ycrdh.setText(MyPushMessageReceiver.mobile);
		// A level containing an ideograph is shown unchanged. Anything else, such as "2", is
		// passed through GetMap.toFormart first.
		if(isContainChinese(MyPushMessageReceiver.level)){
			tv_ycrdw.setText(MyPushMessageReceiver.level);
		}else{
			tv_ycrdw.setText(GetMap.toFormart(MyPushMessageReceiver.level));
		}
		tv_ddr.setText(MyPushMessageReceiver.number);
		tv_ddrc.setText(GetMap.toFormartResult(MyPushMessageReceiver.model));
		tv_ddrdw.setText(GetMap.toFormartCarResult(MyPushMessageReceiver.area));
		tv_ddrqd.setText(MyPushMessageReceiver.start_point);
		tv_ddrzd.setText(MyPushMessageReceiver.end_point);
		tv_tx.setText(GetMap.toFormartSmsResult(MyPushMessageReceiver.reason));
		tv_kssj.setText(MyPushMessageReceiver.start_time);
		tv_jssj.setText(MyPushMessageReceiver.end_time);
		tv_xq.setText(MyPushMessageReceiver.comment);
	}
	/***
	 * 判断是否含有中文
	 */
	public static boolean isContainChinese(String str) {
		// The range U+4E00 to U+9FA5 covers the common CJK unified ideographs. find() returns true
		// if any single character in str falls in it, so "A级" gives true and "2" gives false. str
		// must be non-null, since Pattern.matcher throws on null.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
		Matcher m = p.matcher(str);
		return m.find();
	}
	/**
	 * Same field mapping as the push-mode setData, but read from the bean. bean.getStatus() must
	 * be non-null.
	 */
	private void setData(CompletedBean bean) {
		if (bean != null) {
			if(bean.getStatus().equals("1")){
				ll_sure.setVisibility(View.VISIBLE);
			}else{
				ll_sure.setVisibility(View.GONE);
			}
			tv_sqr.setText(bean.getApplier());
			tv_sqrdh.setText(bean.getApplier_mobile());
			tv_sqrdw.setText(bean.getDepartment());
			tv_ycr.setText(bean.getUser());
			tv_ycrdh.setText(bean.getMobile());
			if(isContainChinese(bean.getLevel())){
				tv_ycrdw.setText(bean.getLevel());
			}else{
				tv_ycrdw.setText(GetMap.toFormart(bean.getLevel()));
			}
			tv_ddr.setText(bean.getNumber());
			tv_ddrc.setText(GetMap.toFormartResult(bean.getModel()));
			tv_ddrdw.setText(GetMap.toFormartCarResult(bean.getArea()));
			tv_ddrqd.setText(bean.getStart_point());
			tv_ddrzd.setText(bean.getEnd_point());
			tv_tx.setText(GetMap.toFormartSmsResult(bean.getReason()));
			tv_kssj.setText(bean.getStart_time());
			tv_jssj.setText(bean.getEnd_time());
			tv_xq.setText(bean.getComment());
		}
	}

	/**
	 * Looks up every view and registers this activity as the click listener for et_car, back,
	 * tv_sh and tv_bh. It then decides whether ll_xz and the divider view are visible.
	 */
	private void setViews() {
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		tv_sqr = (TextView) findViewById(R.id.tv_sqr);
		tv_sqrdh = (TextView) findViewById(R.id.tv_sqrdh);
		tv_sqrdw = (TextView) findViewById(R.id.tv_sqrdw);
		tv_ycr = (TextView) findViewById(R.id.tv_ycr);
		tv_ycrdh = (TextView) findViewById(R.id.tv_ycrdh);
		tv_ycrdw = (TextView) findViewById(R.id.tv_ycrdw);
		tv_ddr = (TextView) findViewById(R.id.tv_ddr);
		tv_ddrc = (TextView) findViewById(R.id.tv_ddrc);
		tv_ddrdw = (TextView) findViewById(R.id.tv_ddrdw);
		tv_ddrqd = (TextView) findViewById(R.id.tv_ddrqd);
		tv_ddrzd = (TextView) findViewById(R.id.tv_ddrzd);
		tv_tx = (TextView) findViewById(R.id.tv_tx);
		tv_kssj = (TextView) findViewById(R.id.tv_kssj);
		tv_jssj = (TextView) findViewById(R.id.tv_jssj);
		tv_xq = (TextView) findViewById(R.id.tv_xq);
		tv_sqr1 = (EditText) findViewById(R.id.tv_sqr1);
		tv_sh = (TextView) findViewById(R.id.tv_sh);
		tv_bh = (TextView) findViewById(R.id.tv_bh);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		rl_car = (RelativeLayout) findViewById(R.id.rl_car);
		ll_xz = (LinearLayout) findViewById(R.id.ll_xz);
		et_car = (EditText) findViewById(R.id.et_car);
		view = (View) findViewById(R.id.view);
		et_car.setOnClickListener(this);
		title.setText("审核批示");
		back.setOnClickListener(this);
		tv_sh.setOnClickListener(this);
		tv_bh.setOnClickListener(this);
		// Both start hidden, and only the level-"2" branch below can show them.
		ll_xz.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		// Only a stored level of "2" can show ll_xz. With a bean it also needs status "1", as in
		// level 2 plus status "1" giving visible and level 2 plus status "2" giving hidden.
		// Without a bean it is always shown.
		if (prefs.getString("level", "").equals("2")) {
			if(bean!=null){
				if(bean.getStatus().equals("1")){
					ll_xz.setVisibility(View.VISIBLE);
					view.setVisibility(View.VISIBLE);
				}else{
					ll_xz.setVisibility(View.GONE);
					view.setVisibility(View.GONE);
				}
			}else{
				ll_xz.setVisibility(View.VISIBLE);
				view.setVisibility(View.VISIBLE);
			}
		} else {
			ll_xz.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does the same lookups as setViews, plus et_ddr, the three spinners and ll_sure1. Here
	 * visibility depends only on the stored level, not on the bean's status.
	 */
	private void setViews1() {
		et_ddr=(EditText)findViewById(R.id.et_ddr);
		sp_ddrc=(Spinner)findViewById(R.id.sp_ddrc);
		sp_ddrdw=(Spinner)findViewById(R.id.sp_ddrdw);
		sp_tx=(Spinner)findViewById(R.id.sp_tx);
		ll_sure1=(LinearLayout)findViewById(R.id.ll_sure1);
		title = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		tv_sqr = (TextView) findViewById(R.id.tv_sqr);
		tv_sqrdh = (TextView) findViewById(R.id.tv_sqrdh);
		tv_sqrdw = (TextView) findViewById(R.id.tv_sqrdw);
		tv_ycr = (TextView) findViewById(R.id.tv_ycr);
		tv_ycrdh = (TextView) findViewById(R.id.tv_ycrdh);
		tv_ycrdw = (TextView) findViewById(R.id.tv_ycrdw);
		tv_ddr = (TextView) findViewById(R.id.tv_ddr);
		tv_ddrc = (TextView) findViewById(R.id.tv_ddrc);
		tv_ddrdw = (TextView) findViewById(R.id.tv_ddrdw);
		tv_ddrqd = (TextView) findViewById(R.id.tv_ddrqd);
		tv_ddrzd = (TextView) findViewById(R.id.tv_ddrzd);
		tv_tx = (TextView) findViewById(R.id.tv_tx);
		tv_kssj = (TextView) findViewById(R.id.tv_kssj);
		tv_jssj = (TextView) findViewById(R.id.tv_jssj);
		tv_xq = (TextView) findViewById(R.id.tv_xq);
		tv_sqr1 = (EditText) findViewById(R.id.tv_sqr1);
		tv_sh = (TextView) findViewById(R.id.tv_sh);
		tv_bh = (TextView) findViewById(R.id.tv_bh);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		rl_car = (RelativeLayout) findViewById(R.id.rl_car);
		ll_xz = (LinearLayout) findViewById(R.id.ll_xz);
		et_car = (EditText) findViewById(R.id.et_car);
		view = (View) findViewById(R.id.view);
		et_car.setOnClickListener(this);
		title.setText("审核批示");
		back.setOnClickListener(this);
		tv_sh.setOnClickListener(this);
		tv_bh.setOnClickListener(this);
		if (prefs.getString("level", "").equals("2")) {
			ll_xz.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		} else {
			ll_xz.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Opens in bean mode: no "state" extra is added, so mState falls back to 0.
	 */
	public static void launch(Context context, CompletedBean bean) {
		Intent i = new Intent(context, ExamineDetitalActivity.class);
		i.putExtra("list", bean);
		context.startActivity(i);
	}
	/***
	 * 审批成功后弹出对话框
	 */
	private void BtOKDialog() {
		mBtdialog= new BtOkorErrorDialog(this);
		mBtdialog.show();
		mBtdialog.setOnClickListener(new SetOnClickListenerInterface() {
			@Override
			public void dosn() {
				mBtdialog.dismiss();
				OrderListActivity.setHandler.sendEmptyMessage(4);
				finish();
			}
		});
	}
	/**
	 * Shown after a successful rejection (message 3). It closes the same way as BtOKDialog.
	 */
	private void BtErrorDialog() {
		mBtdialog2= new BtOkorErrorDialog2(this);
		mBtdialog2.show();
		mBtdialog2.setOnClickListener(new OnClickListenerInterface() {
			@Override
			public void dosn() {
				mBtdialog2.dismiss();
				OrderListActivity.setHandler.sendEmptyMessage(4);
				finish();
			}
		});
	}
	@Override
	public void onClick(View v) {
		// tv_sh asks for confirmation before calling getSHResult. tv_bh goes straight to the
		// rejection dialog, which collects the comment itself.
		switch (v.getId()) {
		case R.id.tv_sh:
			myShureDialog2= new MyShureDialog2(this);
			myShureDialog2.show();
			myShureDialog2.setOnClickListener(new SetonClickListenerInterface() {	
				@Override
				public void dosn1() {
					myShureDialog2.dismiss();
				}
				@Override
				public void dosn() {
					myShureDialog2.dismiss();
					getSHResult();
				}
			});
			break;
		case R.id.tv_bh:
			getBHResult();
			break;
		case R.id.back:
			// In push mode MainActivity is started before this screen finishes; otherwise it only
			// finishes. onKeyDown repeats this for the hardware back key.
			if(mState==1){
				startActivity(new Intent(this,MainActivity.class));
				finish();
			}else{
				finish();
			}
			break;
		case R.id.et_car:
			Intent in = new Intent(this, MyCarActivity.class);
			in.putExtra("is", "2");
			startActivity(in);
			break;
		default:
			break;
		}
	}
	/**
	 * Rejection flow: the dialog's dosn callback hands over the entered text, which becomes the
	 * comments parameter of a status-3 request.
	 */
	private void getBHResult() {
			mBhdialog= new ExamineBHDialog(this);
			mBhdialog.show();
			mBhdialog.setOnClickListener(new onClickListenerInterface() {
				
				@Override
				public void dosn1() {
					mBhdialog.dismiss();
				}
				@SuppressLint("NewApi")
				@Override
				public void dosn(String data) {
					String IP1;
					mBhdialog.dismiss();
					// A non-empty "ip" preference overrides Global.URL_IP as the server base. The
					// request goes to base + "/" + Global.URL_GETAPPROVE.
					if (!prefs.getString("ip", "").isEmpty()) {
						IP1=prefs.getString("ip", "");
						Log.i("zxdIP",IP1);
					}else{
						IP1=Global.URL_IP;
						Log.i("zxdIP1",IP1);
					}
					RequestParams rp = new RequestParams();
					rp.add("access_token", prefs.getString("token", ""));
					rp.add("status", "3");
					rp.add("comments", data);	
					// In push mode the id comes from MyPushMessageReceiver. Otherwise it comes
					// from bean, which must then be non-null.
					rp.add("application_id",mState==1 ? MyPushMessageReceiver.application_id : bean.getApplication_id());
					rp.add("special_car_id", prefs.getString("special_car_id", ""));
					rp.add("approved_by", prefs.getString("username", ""));
					AsyncHttpClient mclient = new AsyncHttpClient();
					mclient.get(IP1 + "/" + Global.URL_GETAPPROVE, rp,
							new JsonHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										Header[] headers, JSONObject response) {
									// resultCode "0" posts 3 (rejection done) and any other code
									// posts 4. A reply missing either key throws JSONException,
									// which is only printed, so no code is posted.
									if (response != null) {
										try {
											resultCode = response.getString("resultCode");
											msg = response.getString("msg");
											if(resultCode.equals("0")){
												mHandler.sendEmptyMessage(3);
											}else{
												mHandler.sendEmptyMessage(4);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								}
								@Override
								public void onFailure(int statusCode,
										Header[] headers, Throwable throwable,
										JSONObject errorResponse) {
									// Network and HTTP failures are logged and shown as a failed
									// rejection.
									Log.i("statusCode", statusCode + "");
									Log.i("headers", headers + "");
									Log.i("throwable", throwable + "");
									mHandler.sendEmptyMessage(4);
								}

								// A non-JSON error body is routed to the JSON overload with a null
								// body. The cast picks that overload, so both failure kinds post
								// the same code.
								@Override
								public void onFailure(int statusCode, Header[] headers,
										String responseString, Throwable throwable) {
									onFailure(statusCode, headers, throwable, (JSONObject) null);
								}
							});
				 }
				});
	}

	@SuppressLint("NewApi")
	private void getSHResult() {
		String IP1;
		if (!prefs.getString("ip", "").isEmpty()) {
			IP1=prefs.getString("ip", "");
			Log.i("zxdIP",IP1);
		}else{
			IP1=Global.URL_IP;
			Log.i("zxdIP1",IP1);
		}
		RequestParams rp = new RequestParams();
		rp.add("access_token", prefs.getString("token", ""));
		rp.add("status", "2");
		rp.add("comments", tv_sqr1.getText().toString().trim());
		rp.add("application_id",mState==1 ? MyPushMessageReceiver.application_id : bean.getApplication_id());
		rp.add("special_car_id", prefs.getString("special_car_id", ""));
		rp.add("approved_by", prefs.getString("username", ""));
		AsyncHttpClient mclient = new AsyncHttpClient();
		mclient.get(IP1 + "/" + Global.URL_GETAPPROVE, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						if (response != null) {
							try {
								resultCode = response.getString("resultCode");
								msg = response.getString("msg");
								// resultCode "0" posts 0 (success dialog) and anything else posts
								// 1 (retry toast).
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
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Log.i("statusCode", statusCode + "");
						Log.i("headers", headers + "");
						Log.i("throwable", throwable + "");
						mHandler.sendEmptyMessage(1);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// Funnels string-bodied failures into the JSON overload above, so both
						// post code 1.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});
	}
	/**
	 * Created with the default constructor, so it is bound to the looper of the thread creating
	 * the activity. It maps codes to UI: 0 and 3 open the approval and rejection success dialogs,
	 * while 1 and 4 show the matching failure toasts.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BtOKDialog();
				break;
			case 1:
				Toast.makeText(ExamineDetitalActivity.this, "审批失败，请重试",
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				BtErrorDialog();
				break;
			case 4:
				Toast.makeText(ExamineDetitalActivity.this, "审批驳回失败，请重试",
						Toast.LENGTH_SHORT).show();
				break;
			}

		}

	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) after the same navigation as the back icon. Other keys
		// go to the default handling.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mState==1){
				startActivity(new Intent(this,MainActivity.class));
				finish();
			}else{
				finish();
			}
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
