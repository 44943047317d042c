/*
 * Shows one vehicle-use application and, when its status is 3 or 5, lets the user edit and
 * resubmit it. The data comes from the static fields of MyPushMessageReceiver when the "state"
 * extra is 1, and otherwise from a CompletedBean passed as the "list" extra. onCreate picks a view
 * set (setViews or setViews1), fills the spinners through getDataSp and the matching setListeners
 * method, then writes the text through setData. Clicks open dialogs that write back into the
 * TextViews. btn_sure validates the form and posts it (submitApplication), tv_sh sends a rating on
 * a worker thread, and tv_ck fetches track points for TraceMapActivity. Network callbacks and the
 * rating thread report to the UI through mHandler message codes, sharing mMsg, ja and
 * mapplydialog.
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
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.ha.governmentcar.R;
import com.ha.governmentcar.adapter.MyCustomerSaleAdapter;
import com.ha.governmentcar.adapter.MyCustomerSaleAdapter2;
import com.ha.governmentcar.adapter.MyCustomerSaleAdapter3;
import com.ha.governmentcar.bean.CarAreasBean;
import com.ha.governmentcar.bean.CarReasonBean;
import com.ha.governmentcar.bean.CarTypeBean;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.push.MyPushMessageReceiver;
import com.ha.governmentcar.ui.view.ApplySelectDialog;
import com.ha.governmentcar.ui.view.ApplyValueDialog;
import com.ha.governmentcar.ui.view.ApplyingDialog;
import com.ha.governmentcar.ui.view.MyShureDialog14;
import com.ha.governmentcar.ui.view.MyShureDialog17;
import com.ha.governmentcar.ui.view.MyShureDialog19;
import com.ha.governmentcar.ui.view.MyShureDialog8;
import com.ha.governmentcar.ui.view.RemarksDialog;
import com.ha.governmentcar.ui.view.RemarksDialog2;
import com.ha.governmentcar.ui.view.SearchSelectDialog2;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.ha.governmentcar.util.GetMap;
import com.ha.governmentcar.util.HttpUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyDetitalActivity extends Activity implements View.OnClickListener {

	private ImageView back;
	private TextView title;
	private TextView tv_sqr;
	private TextView tv_sqrdh;
	private TextView tv_sqrdw;
	private TextView tv_ycr;
	private TextView tv_ycrdh;
	private TextView tv_ycrdw;
	private TextView tv_ddr;
	private TextView tv_ddrc;
	private TextView tv_ddrdw;
	private TextView tv_ddrqd;
	private TextView tv_ddrzd;
	private TextView tv_tx;
	private TextView tv_kssj;
	private TextView tv_jssj;
	private TextView tv_xq;
	private LinearLayout ll_sure;
	private RelativeLayout ll_myUser;
	private LinearLayout ll_pj;
	private LinearLayout ll_pj1;
	private TextView tv_sh;
	private TextView tv_pjxm;
	private TextView tv_pjsj;
	private TextView tv_djxz;
	private LinearLayout rl_djxz;
	/**
	 * Rating code that mThread derives from tv_djxz through GetMap.toFormartSetValueResult and
	 * sends as the "value" parameter; if the label is empty it keeps its previous value, null at
	 * first.
	 */
	private String value;
	/**
	 * Message text that the network callbacks fill in before mHandler codes 4 and 5 show it as a
	 * toast.
	 */
	String mMsg;
	/**
	 * Base server URL: the "ip" preference when it is non-empty, otherwise Global.URL_IP. It is
	 * recomputed before each request.
	 */
	String IP;
	private ApplySelectDialog mSelectdialog;
	/**
	 * Value of the "state" extra, 0 when absent. A value of 1 means the fields come from
	 * MyPushMessageReceiver statics and going back reopens MainActivity; any other value uses
	 * bean.
	 */
	private int mState;
	private View view1, view2, view3;
	private View view_ck;
	private LinearLayout ll_ck;
	private TextView tv_ck;
	private SearchSelectDialog2 mDialog;
	private EditText et_ddr;
	private Spinner sp_ddrc;
	private Spinner sp_ddrdw;
	private Spinner sp_tx;
	private ArrayList<CarTypeBean> mCarlist;
	private ArrayList<CarAreasBean> mAreaslist;
	private ArrayList<CarReasonBean> mReasonlist;
	private LinearLayout ll_sure1;
	private ApplyingDialog mapplydialog;
	private LinearLayout ll_car;
	/**
	 * Static, and assigned only in setViews1, so in read-only mode it keeps whatever an earlier
	 * instance set. Tapping it opens MyCarActivity.
	 */
	public static EditText et_car;
	private View view;
	private ApplyValueDialog mdialog;
	private MyShureDialog19 mShuredialog;
	private Button btn_sure;
	/**
	 * Default SharedPreferences, assigned in onCreate. Read here for ip, token, level, the applier
	 * profile and the sType/sAreas/sReason values that getJSONData sends.
	 */
	public static SharedPreferences prefs;
	/**
	 * Application passed as the "list" extra; it is null when the activity is opened from a push
	 * without it, so every use below is guarded or reached only in bean mode.
	 */
	private CompletedBean bean;
	private String name;
	private String phone;
	private String sRanks;
	/**
	 * Written by the rating worker thread; a value of "0" makes it post mHandler code 0, anything
	 * else code 1.
	 */
	private String resultCode;
	private String msg;
	private static List<LatLng> pointList = new ArrayList<LatLng>();
	/**
	 * Progress dialog shown while getLatLngData runs; it is dismissed by mHandler code 2 or by the
	 * error and failure callbacks.
	 */
	private getResultdialog mmgetDialog;
	/**
	 * Points array from the trail response; mHandler code 2 passes it to TraceMapActivity as the
	 * string extra "ary".
	 */
	JSONArray ja;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_apply2);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Intent i = getIntent();
		// A missing extra gives 0, which selects bean mode.
		mState = i.getIntExtra("state", 0);
		bean = (CompletedBean) i.getSerializableExtra("list");
		// In push mode, status 3 or 5 switches to the editable layout with spinners preset from
		// the push fields; every other status gets the read-only layout.
		if (mState == 1) {
			if (MyPushMessageReceiver.status.equals("3")
					|| MyPushMessageReceiver.status.equals("5")) {
				setViews1();
				getDataSp();
				setListeners1();
			} else {
				setViews();
			}
		} else {
			// Same choice in bean mode. getDataSp must run before setListeners because the
			// adapters are built over the lists it creates.
			if (bean != null && bean.getStatus().equals("3")) {
				setViews1();
				getDataSp();
				setListeners();
			} else if (bean != null && bean.getStatus().equals("5")) {
				setViews1();
				getDataSp();
				setListeners();
			} else {
				setViews();
			}
		}
		// setData runs after the views are bound because it writes into them. In bean mode with no
		// bean, no fields are filled.
		if (mState == 1) {
			setData();
		} else {
			if (bean != null) {
				setData(bean);
			}

		}
	}

	/**
	 * Binds the car type, area and reason spinners to adapters over the getDataSp lists, then
	 * preselects each from the push fields. A value longer than one character is first mapped to a
	 * numeric code by GetMap; a one-character value is parsed directly. The index is that code
	 * minus 1: model "2" selects index 1, the second entry. An empty value keeps the default
	 * selection, and a code that does not parse throws NumberFormatException.
	 */
	private void setListeners1() {
		MyCustomerSaleAdapter mySaleAdapter = new MyCustomerSaleAdapter(
				ApplyDetitalActivity.this, mCarlist);
		sp_ddrc.setAdapter(mySaleAdapter);
		if (!MyPushMessageReceiver.model.isEmpty()) {
			if (MyPushMessageReceiver.model.length() > 1) {
				sp_ddrc.setSelection(Integer.parseInt(
						GetMap.toFormartResult1(MyPushMessageReceiver.model)) - 1);
			} else {
				sp_ddrc.setSelection(Integer
						.parseInt(MyPushMessageReceiver.model) - 1);
			}
		}
		MyCustomerSaleAdapter2 mAdapter = new MyCustomerSaleAdapter2(
				ApplyDetitalActivity.this, mAreaslist);
		sp_ddrdw.setAdapter(mAdapter);
		if (!MyPushMessageReceiver.area.isEmpty()) {
			if (MyPushMessageReceiver.area.length() > 1) {
				sp_ddrdw.setSelection(Integer.parseInt(GetMap
						.toFormartCarResult1(MyPushMessageReceiver.area)) - 1);
			} else {
				sp_ddrdw.setSelection(Integer
						.parseInt(MyPushMessageReceiver.area) - 1);
			}
		}
		MyCustomerSaleAdapter3 mmAdapter = new MyCustomerSaleAdapter3(
				ApplyDetitalActivity.this, mReasonlist);
		sp_tx.setAdapter(mmAdapter);
		if (!MyPushMessageReceiver.reason.isEmpty()) {
			if (MyPushMessageReceiver.reason.length() > 1) {
				sp_tx.setSelection((Integer.parseInt((GetMap
						.toFormartSmsResult1(MyPushMessageReceiver.reason))) - 1));
			} else {
				sp_tx.setSelection(Integer
						.parseInt(MyPushMessageReceiver.reason) - 1);
			}
		}

	}

	/**
	 * Bean-mode twin of setListeners1, taking the model, area and reason codes from bean, which
	 * onCreate has checked is non-null. For example, reason "6" selects index 5, the last entry of
	 * mReasonlist.
	 */
	private void setListeners() {
		MyCustomerSaleAdapter mySaleAdapter = new MyCustomerSaleAdapter(
				ApplyDetitalActivity.this, mCarlist);
		sp_ddrc.setAdapter(mySaleAdapter);
		if (!bean.getModel().isEmpty()) {
			if (bean.getModel().length() > 1) {
				sp_ddrc.setSelection(Integer.parseInt(GetMap
						.toFormartResult1(bean.getModel())) - 1);
			} else {
				sp_ddrc.setSelection(Integer.parseInt(bean.getModel()) - 1);
			}
		}

		MyCustomerSaleAdapter2 mAdapter = new MyCustomerSaleAdapter2(
				ApplyDetitalActivity.this, mAreaslist);
		sp_ddrdw.setAdapter(mAdapter);
		if (!bean.getArea().isEmpty()) {
			if (bean.getArea().length() > 1) {
				sp_ddrdw.setSelection(Integer.parseInt(GetMap
						.toFormartCarResult1(bean.getArea())) - 1);
			} else {
				sp_ddrdw.setSelection(Integer.parseInt(bean.getArea()) - 1);
			}
		}

		MyCustomerSaleAdapter3 mmAdapter = new MyCustomerSaleAdapter3(
				ApplyDetitalActivity.this, mReasonlist);
		sp_tx.setAdapter(mmAdapter);
		if (!bean.getReason().isEmpty()) {
			if (bean.getReason().length() > 1) {
				sp_tx.setSelection(Integer.parseInt(GetMap
						.toFormartSmsResult1(bean.getReason())) - 1);
			} else {
				sp_tx.setSelection(Integer.parseInt(bean.getReason()) - 1);
			}
		}
	}

	/**
	 * Fills the screen from MyPushMessageReceiver statics. Status "10" reveals the rating section
	 * and its divider views, prefilled with the applier name and the current time; any other
	 * status hides them. Level, model, area and reason codes pass through GetMap to become display
	 * text.
	 */
	private void setData() {
		if (MyPushMessageReceiver.status.equals("10")) {
			ll_sure.setVisibility(View.VISIBLE);
			ll_pj.setVisibility(View.VISIBLE);
			ll_pj1.setVisibility(View.VISIBLE);
			rl_djxz.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			tv_pjxm.setText(MyPushMessageReceiver.applier);
			tv_pjsj.setText(getNowTime());
		} else {
			ll_sure.setVisibility(View.GONE);
			ll_pj.setVisibility(View.GONE);
			ll_pj1.setVisibility(View.GONE);
			rl_djxz.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
		}
		tv_sqr.setText(MyPushMessageReceiver.applier);
		tv_sqrdh.setText(MyPushMessageReceiver.applier_mobile);
		tv_sqrdw.setText(MyPushMessageReceiver.department);
		tv_ycr.setText(MyPushMessageReceiver.user);
		tv_ycrdh.setText(MyPushMessageReceiver.mobile);
		tv_ycrdw.setText(GetMap.toFormart(MyPushMessageReceiver.level));
		// The count goes into et_ddr only for status 3 or 5, because only setViews1, which
		// onCreate uses for exactly those statuses, binds et_ddr and hides tv_ddr.
		if (MyPushMessageReceiver.status.equals("3")
				|| MyPushMessageReceiver.status.equals("5")) {
			et_ddr.setText(MyPushMessageReceiver.number);
		} else {
			tv_ddr.setText(MyPushMessageReceiver.number);
		}

		tv_ddrc.setText(GetMap.toFormartResult(MyPushMessageReceiver.model));
		tv_ddrdw.setText(GetMap.toFormartCarResult(MyPushMessageReceiver.area));
		tv_ddrqd.setText(MyPushMessageReceiver.start_point);
		tv_ddrzd.setText(MyPushMessageReceiver.end_point);
		tv_tx.setText(GetMap.toFormartSmsResult(MyPushMessageReceiver.reason));
		tv_kssj.setText(MyPushMessageReceiver.start_time);
		tv_jssj.setText(MyPushMessageReceiver.end_time);
		tv_xq.setText(MyPushMessageReceiver.comment);
		// Logs the applier name joined with the phone number under tag "0001".
		Log.i("0001", MyPushMessageReceiver.applier
				+ MyPushMessageReceiver.applier_mobile);
	}

	/**
	 * Bean-mode twin of setData(). Every caller checks that bean is non-null, and the same status
	 * rules decide the rating section and where the count is shown.
	 */
	private void setData(CompletedBean bean) {
		if (bean.getStatus().equals("10")) {
			ll_sure.setVisibility(View.VISIBLE);
			ll_pj.setVisibility(View.VISIBLE);
			ll_pj1.setVisibility(View.VISIBLE);
			rl_djxz.setVisibility(View.VISIBLE);
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
			view3.setVisibility(View.VISIBLE);
			tv_pjxm.setText(bean.getApplier());
			tv_pjsj.setText(getNowTime());
		} else {
			ll_sure.setVisibility(View.GONE);
			ll_pj.setVisibility(View.GONE);
			ll_pj1.setVisibility(View.GONE);
			rl_djxz.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
			view3.setVisibility(View.GONE);
		}
		tv_sqr.setText(bean.getApplier());
		tv_sqrdh.setText(bean.getApplier_mobile());
		tv_sqrdw.setText(bean.getDepartment());
		tv_ycr.setText(bean.getUser());
		tv_ycrdh.setText(bean.getMobile());
		tv_ycrdw.setText(GetMap.toFormart(bean.getLevel()));
		if (bean.getStatus().equals("3") || bean.getStatus().equals("5")) {
			et_ddr.setText(bean.getNumber());
		} else {
			tv_ddr.setText(bean.getNumber());
		}
		tv_ddrc.setText(GetMap.toFormartResult(bean.getModel()));
		tv_ddrdw.setText(GetMap.toFormartCarResult(bean.getArea()));
		tv_ddrqd.setText(bean.getStart_point());
		tv_ddrzd.setText(bean.getEnd_point());
		tv_tx.setText(GetMap.toFormartSmsResult(bean.getReason()));
		tv_kssj.setText(bean.getStart_time());
		tv_jssj.setText(bean.getEnd_time());
		tv_xq.setText(bean.getComment());

	}

	/**
	 * Binds the read-only layout. Only back, tv_sh, rl_djxz and tv_ck get listeners, so the route,
	 * time and remark fields cannot be edited here.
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
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		ll_myUser = (RelativeLayout) findViewById(R.id.ll_myUser);
		ll_pj = (LinearLayout) findViewById(R.id.ll_pj);
		tv_sh = (TextView) findViewById(R.id.tv_sh);
		tv_pjxm = (TextView) findViewById(R.id.tv_pjxm);
		tv_pjsj = (TextView) findViewById(R.id.tv_pjsj);
		tv_djxz = (TextView) findViewById(R.id.tv_djxz);
		rl_djxz = (LinearLayout) findViewById(R.id.rl_djxz);
		ll_pj1 = (LinearLayout) findViewById(R.id.ll_pj1);
		tv_ck = (TextView) findViewById(R.id.tv_ck);
		ll_ck = (LinearLayout) findViewById(R.id.ll_ck);
		view_ck = findViewById(R.id.view_ck);
		tv_ck.setOnClickListener(this);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		title.setText("查看订单");
		back.setOnClickListener(this);
		tv_sh.setOnClickListener(this);
		rl_djxz.setOnClickListener(this);
		// The track row appears only when bean's status parses to 9 or more. Push launches, where
		// bean is null, hide it; a non-numeric status throws NumberFormatException.
		if (bean != null) {
			if (Integer.parseInt(bean.getStatus()) >= 9) {
				ll_ck.setVisibility(View.VISIBLE);
				view_ck.setVisibility(View.VISIBLE);
			} else {
				ll_ck.setVisibility(View.GONE);
				view_ck.setVisibility(View.GONE);
			}
		} else {
			ll_ck.setVisibility(View.GONE);
			view_ck.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds everything setViews binds, plus the EditText, spinners, car row and btn_sure. It then
	 * swaps the read-only count, type, area and reason text for inputs and attaches the editing
	 * listeners that onClick handles.
	 */
	private void setViews1() {
		et_ddr = (EditText) findViewById(R.id.et_ddr);
		sp_ddrc = (Spinner) findViewById(R.id.sp_ddrc);
		sp_ddrdw = (Spinner) findViewById(R.id.sp_ddrdw);
		sp_tx = (Spinner) findViewById(R.id.sp_tx);
		ll_sure1 = (LinearLayout) findViewById(R.id.ll_sure1);
		ll_car = (LinearLayout) findViewById(R.id.ll_car);
		et_car = (EditText) findViewById(R.id.et_car);
		view = findViewById(R.id.view);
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
		ll_myUser = (RelativeLayout) findViewById(R.id.ll_myUser);
		tv_ddrdw = (TextView) findViewById(R.id.tv_ddrdw);
		tv_ddrqd = (TextView) findViewById(R.id.tv_ddrqd);
		tv_ddrzd = (TextView) findViewById(R.id.tv_ddrzd);
		tv_tx = (TextView) findViewById(R.id.tv_tx);
		tv_kssj = (TextView) findViewById(R.id.tv_kssj);
		tv_jssj = (TextView) findViewById(R.id.tv_jssj);
		tv_xq = (TextView) findViewById(R.id.tv_xq);
		ll_sure = (LinearLayout) findViewById(R.id.ll_sure);
		ll_pj = (LinearLayout) findViewById(R.id.ll_pj);
		tv_sh = (TextView) findViewById(R.id.tv_sh);
		tv_pjxm = (TextView) findViewById(R.id.tv_pjxm);
		tv_pjsj = (TextView) findViewById(R.id.tv_pjsj);
		tv_djxz = (TextView) findViewById(R.id.tv_djxz);
		rl_djxz = (LinearLayout) findViewById(R.id.rl_djxz);
		ll_pj1 = (LinearLayout) findViewById(R.id.ll_pj1);
		tv_ck = (TextView) findViewById(R.id.tv_ck);
		ll_ck = (LinearLayout) findViewById(R.id.ll_ck);
		btn_sure = (Button) findViewById(R.id.btn_sure);
		view_ck = findViewById(R.id.view_ck);
		tv_ck.setOnClickListener(this);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		title.setText("查看订单");
		back.setOnClickListener(this);
		tv_sh.setOnClickListener(this);
		rl_djxz.setOnClickListener(this);
		if (bean != null) {
			if (Integer.parseInt(bean.getStatus()) >= 9) {
				ll_ck.setVisibility(View.VISIBLE);
				view_ck.setVisibility(View.VISIBLE);
			} else {
				ll_ck.setVisibility(View.GONE);
				view_ck.setVisibility(View.GONE);
			}
		} else {
			ll_ck.setVisibility(View.GONE);
			view_ck.setVisibility(View.GONE);
		}
		tv_ddr.setVisibility(View.GONE);
		tv_ddrc.setVisibility(View.GONE);
		tv_ddrdw.setVisibility(View.GONE);
		tv_tx.setVisibility(View.GONE);
		et_ddr.setVisibility(View.VISIBLE);
		sp_ddrc.setVisibility(View.VISIBLE);
		sp_ddrdw.setVisibility(View.VISIBLE);
		sp_tx.setVisibility(View.VISIBLE);
		ll_sure1.setVisibility(View.VISIBLE);
		// The special-car row appears only for preference level "1"; submitApplication uses the
		// same test to add special_car_id.
		if (prefs.getString("level", "").equals("1")) {
			ll_car.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		} else {
			ll_car.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}

		// These listeners exist only in editable mode, so the matching onClick cases never fire
		// from the read-only layout.
		tv_ddrqd.setOnClickListener(this);
		tv_ddrzd.setOnClickListener(this);
		tv_kssj.setOnClickListener(this);
		tv_jssj.setOnClickListener(this);
		tv_xq.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		ll_myUser.setOnClickListener(this);
		et_car.setOnClickListener(this);
	}

	/**
	 * Starts the screen in bean mode; no "state" extra is set, so mState becomes 0.
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start it.
	 */
	public static void launch(Context context, CompletedBean bean) {
		Intent i = new Intent(context, ApplyDetitalActivity.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("list", bean);
		context.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Start point: RemarksDialog2 collects text. dosn accepts only non-empty input into
		// tv_ddrqd, dosn1 cancels, and dosn2 asks for confirmation and then saves the text with a
		// timestamp through QueryDAO.inText2Update.
		case R.id.tv_ddrqd:
			final RemarksDialog2 mdialog2 = new RemarksDialog2(
					ApplyDetitalActivity.this);
			mdialog2.show();
			mdialog2.setOnClickListener(new RemarksDialog2.setonClickListenerInterface() {
				@Override
				public void dosn2(final String data) {
					final MyShureDialog17 mmdialog = new MyShureDialog17(
							ApplyDetitalActivity.this);
					mmdialog.show();
					mmdialog.setOnClickListener(new MyShureDialog17.setonClickListenerInterface3() {
						@Override
						public void dosn1() {
							mmdialog.dismiss();
						}

						@Override
						public void dosn() {
							mmdialog.dismiss();
							Date date = new Date();// 获取当前的系统时间。
							DateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String time = format.format(date);
							QueryDAO.getInstance(ApplyDetitalActivity.this)
									.inText2Update(data, time);
							// Tells the dialog, through its static handler, that the save
							// finished.
							RemarksDialog2.mHandler.sendEmptyMessage(0);
						}
					});
				}

				@Override
				public void dosn1() {
					// The keyboard is hidden using the window token of the dialog's static et_eq
					// field before the dialog is dismissed.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(RemarksDialog2.et_eq
							.getWindowToken(), 0);
					mdialog2.dismiss();
				}

				@Override
				@SuppressLint("NewApi")
				public void dosn(String data) {
					if (!data.isEmpty()) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(RemarksDialog2.et_eq
								.getWindowToken(), 0);
						mdialog2.dismiss();
						tv_ddrqd.setText(data);
					} else {
						Toast.makeText(ApplyDetitalActivity.this, "请输入或选择站点",
								Toast.LENGTH_SHORT).show();
					}

				}
			});
			break;
		// Destination: the same RemarksDialog2 flow as the start point, but the accepted text goes
		// into tv_ddrzd.
		case R.id.tv_ddrzd:
			final RemarksDialog2 mdialog3 = new RemarksDialog2(
					ApplyDetitalActivity.this);
			mdialog3.show();
			mdialog3.setOnClickListener(new RemarksDialog2.setonClickListenerInterface() {
				@Override
				public void dosn2(final String data) {
					final MyShureDialog17 mmdialog = new MyShureDialog17(
							ApplyDetitalActivity.this);
					mmdialog.show();
					mmdialog.setOnClickListener(new MyShureDialog17.setonClickListenerInterface3() {
						@Override
						public void dosn1() {
							mmdialog.dismiss();
						}

						@Override
						public void dosn() {
							mmdialog.dismiss();
							Date date = new Date();// 获取当前的系统时间。
							DateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String time = format.format(date);
							QueryDAO.getInstance(ApplyDetitalActivity.this)
									.inText2Update(data, time);
							RemarksDialog2.mHandler.sendEmptyMessage(0);
						}
					});
				}

				@Override
				public void dosn1() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(RemarksDialog2.et_eq
							.getWindowToken(), 0);
					mdialog3.dismiss();
				}

				@Override
				@SuppressLint("NewApi")
				public void dosn(String data) {
					if (!data.isEmpty()) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(RemarksDialog2.et_eq
								.getWindowToken(), 0);
						mdialog3.dismiss();
						tv_ddrzd.setText(data);
					} else {
						Toast.makeText(ApplyDetitalActivity.this, "请输入或选择站点",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			break;
		// Both time fields share mSearchDialog, which writes the picked value into the view passed
		// in.
		case R.id.tv_kssj:
			mSearchDialog(tv_kssj);
			break;
		case R.id.tv_jssj:
			mSearchDialog(tv_jssj);
			break;
		// Remarks use RemarksDialog and confirm with MyShureDialog14. The saved text goes through
		// QueryDAO.inTextUpdate rather than inText2Update, and the handler notified is
		// RemarksDialog's.
		case R.id.tv_xq:
			final RemarksDialog mdialog = new RemarksDialog(
					ApplyDetitalActivity.this);
			mdialog.show();
			mdialog.setOnClickListener(new RemarksDialog.onClickListenerInterface() {
				@Override
				public void dosn1() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(RemarksDialog.et_eq
							.getWindowToken(), 0);
					mdialog.dismiss();
				}

				@SuppressLint({ "SimpleDateFormat", "NewApi" })
				@Override
				public void dosn(String data) {
					if (!data.isEmpty()) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(RemarksDialog.et_eq
								.getWindowToken(), 0);
						mdialog.dismiss();
						tv_xq.setText(data);
					} else {
						Toast.makeText(ApplyDetitalActivity.this, "请输入用车事项",
								Toast.LENGTH_SHORT).show();
					}
				}

				@SuppressLint("SimpleDateFormat")
				@Override
				public void dosn2(final String data) {
					final MyShureDialog14 mmdialog = new MyShureDialog14(
							ApplyDetitalActivity.this);
					mmdialog.show();
					mmdialog.setOnClickListener(new MyShureDialog14.setClickListenerInterface3() {
						@Override
						public void dosn1() {
							mmdialog.dismiss();
						}

						@Override
						public void dosn() {
							mmdialog.dismiss();
							Date date = new Date();// 获取当前的系统时间。
							DateFormat format = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String time = format.format(date);
							QueryDAO.getInstance(ApplyDetitalActivity.this)
									.inTextUpdate(data, time);
							RemarksDialog.mHandler.sendEmptyMessage(0);
						}
					});
				}
			});
			break;
		case R.id.rl_djxz:
			mSelectdialog();
			break;
		// After confirmation, mThread sends the rating chosen in tv_djxz.
		case R.id.tv_sh:
			final MyShureDialog8 myshuredialog = new MyShureDialog8(
					ApplyDetitalActivity.this);
			myshuredialog.show();
			myshuredialog
					.setOnClickListener(new MyShureDialog8.SetOnClickListenerInterface3() {
						@Override
						public void dosn1() {
							myshuredialog.dismiss();
						}

						@Override
						public void dosn() {
							myshuredialog.dismiss();
							// 开启线程
							mThread();
						}
					});
			break;
		// Passes the current user fields to UserActivity. The reply is handled in
		// onActivityResult, which tests the result code 1024, not this request code.
		case R.id.ll_myUser:
			Intent i = new Intent(ApplyDetitalActivity.this, UserActivity.class);
			i.putExtra("name", tv_ycr.getText().toString().trim());
			i.putExtra("phone", tv_ycrdh.getText().toString().trim());
			i.putExtra("rank", tv_ycrdw.getText().toString().trim());
			startActivityForResult(i, 1024);
			break;
		// Opens MyCarActivity with "is" set to "3"; no result is read here, and submitApplication
		// takes the car id from the "my_car_id" preference.
		case R.id.et_car:
			Intent in = new Intent(ApplyDetitalActivity.this,MyCarActivity.class);
			in.putExtra("is", "3");
			startActivity(in);
			break;
		case R.id.tv_ck:
			// The trail request needs bean's application id, so in push mode this tap does
			// nothing.
			if (bean != null) {
				mmgetDialog = new getResultdialog(ApplyDetitalActivity.this);
				mmgetDialog.show();
				getLatLngData();
			}

			break;
		case R.id.btn_sure:
			loginOK();
			break;
		// Matches onKeyDown: in push mode MainActivity is started before this screen finishes.
		case R.id.back:
			if (mState == 1) {
				Intent i1 = new Intent(ApplyDetitalActivity.this,
						MainActivity.class);
				startActivity(i1);
				ApplyDetitalActivity.this.finish();
			} else {
				ApplyDetitalActivity.this.finish();
			}
			break;
		}
	}

	/**
	 * Checks the required fields in order and toasts only the first empty one. When all are filled
	 * it asks for confirmation with MyShureDialog19, whose confirm button runs submitApplication.
	 * It reads et_ddr, so it works only in editable mode, and the spinners are not checked.
	 */
	private void loginOK() {
		if (tv_ycr.getText().toString().trim().isEmpty()
				|| tv_ycrdh.getText().toString().trim().isEmpty()
				|| tv_ycrdw.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyDetitalActivity.this, "用车人信息不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (et_ddr.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyDetitalActivity.this, "用车人数不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (tv_ddrqd.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyDetitalActivity.this, "上车地点不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (tv_ddrzd.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyDetitalActivity.this, "目的地不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (tv_kssj.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyDetitalActivity.this, "出发时间不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (tv_jssj.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyDetitalActivity.this, "归队时间不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (tv_xq.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyDetitalActivity.this, "用车具体事项不能为空",
					Toast.LENGTH_SHORT).show();
		} else {
			mShuredialog = new MyShureDialog19(ApplyDetitalActivity.this);
			mShuredialog.show();
			mShuredialog.setOnClickListener(new MyShureDialog19.SetonListenerInterface() {
				@Override
				public void dosn1() {
					mShuredialog.dismiss();
				}

				@Override
				public void dosn() {
					mShuredialog.dismiss();
					submitApplication();
				}
			});

		}
	}

	/**
	 * Shows ApplyingDialog and posts the form as access_token plus the application_info JSON from
	 * getJSONData, adding special_car_id for level "1". Every path either dismisses mapplydialog
	 * directly or sends an mHandler code from 3 to 5, and each of those codes dismisses it.
	 */
	private void submitApplication() {
		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		mapplydialog = new ApplyingDialog(ApplyDetitalActivity.this);
		mapplydialog.show();
		RequestParams rp = new RequestParams();
		if (prefs.getString("level", "").equals("1")) {
			rp.add("access_token", prefs.getString("token", ""));
			rp.add("special_car_id", prefs.getString("my_car_id", ""));
			rp.add("application_info", getJSONData());
		} else {
			rp.add("access_token", prefs.getString("token", ""));
			rp.add("application_info", getJSONData());
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(IP + "/" + Global.URL_APPLYER_SUBMIT, rp,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("response", response.toString());
						try {
							// Result routing: "0" sends code 3 (toast and finish), "10013" sends
							// code 4 (back to login), "10019" sends code 5 (show the server msg),
							// and any other code gets an immediate generic toast. mMsg is set
							// before the branch, so codes 4 and 5 show the server text.
							JSONObject obj = response.getJSONObject("result");
							String resultCode = obj.getString("resultCode");
							mMsg = response.getJSONObject("result").getString(
									"msg");
							if (resultCode.equals("0")) {
								mHandler.sendEmptyMessage(3);
							} else if (resultCode.equals("10013")) {// 重新登录
								mHandler.sendEmptyMessage(4);
							} else if (resultCode.equals("10019")) {
								mHandler.sendEmptyMessage(5);
							} else {
								mapplydialog.dismiss();
								Toast.makeText(ApplyDetitalActivity.this,
										"申请提交失败", Toast.LENGTH_SHORT).show();
							}

						} catch (JSONException e) {
							e.printStackTrace();
							// A malformed body is reported the same way as a network failure.
							mMsg = "申请提交失败";
							mHandler.sendEmptyMessage(5);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						Log.i("statusCode", statusCode + "");
						Log.i("headers", headers + "");
						Log.i("throwable", throwable + "");
						mMsg = "申请提交失败";
						mHandler.sendEmptyMessage(5);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// A failure with a non-JSON body is forwarded to the JSONObject overload
						// with null, so both failure shapes end in code 5.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});
	}

	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so every
	 * message, including those from mThread's worker thread, is handled on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				BtOKDialog();
				break;
			case 1:
				Toast.makeText(ApplyDetitalActivity.this, "评价失败，请重试",
						Toast.LENGTH_SHORT).show();
				break;
			// Trail points are ready: close the progress dialog and open the map with ja as a
			// string.
			case 2:
				mmgetDialog.dismiss();
				Intent i = new Intent(ApplyDetitalActivity.this,
						TraceMapActivity.class);
				i.putExtra("ary", ja.toString());
				startActivity(i);
				break;
			case 3:
				mapplydialog.dismiss();
				Toast.makeText(ApplyDetitalActivity.this, "已提交申请",
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			// Token rejected: resets the "mfirst" preference and the LoginActivity statics, opens
			// LoginActivity, sends code 3 to MainActivity.sethandler and closes this screen.
			case 4:
				mapplydialog.dismiss();
				Toast.makeText(ApplyDetitalActivity.this, mMsg,
						Toast.LENGTH_SHORT).show();
				LoginActivity.type = 1;
				LoginActivity.code = 0;
				SharedPreferences.Editor pEditor = prefs.edit();
				pEditor.putInt("mfirst", 0);
				pEditor.commit();
				Intent intent = new Intent(ApplyDetitalActivity.this,
						LoginActivity.class);
				startActivity(intent);
				MainActivity.sethandler.sendEmptyMessage(3);
				finish();
				break;
			case 5:
				mapplydialog.dismiss();
				Toast.makeText(ApplyDetitalActivity.this, mMsg,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	/**
	 * Builds the application_info JSON. The applier fields come from the logged-in profile in
	 * preferences, and the user, route, times, count and remark come from the screen.
	 * application_id is empty when neither source supplies one.
	 */
	private String getJSONData() {
		String application_id = "";
		String status = "";
		if (mState == 1) {
			if (!MyPushMessageReceiver.application_id.isEmpty()) {
				application_id = MyPushMessageReceiver.application_id;
			}
		} else {
			if (bean != null) {
				application_id = bean.getApplication_id();
			}
		}

		// Maps the source status to the submitted status: "3" gives "1", "5" gives "2", and
		// anything else gives "1". For example, a bean with status "5" submits "2".
		if (mState == 1) {
			if (MyPushMessageReceiver.status.equals("3")) {
				status = "1";
			} else if (MyPushMessageReceiver.status.equals("5")) {
				status = "2";
			} else {
				status = "1";
			}
		} else {
			if (bean != null & bean.getStatus().equals("3")) {
				status = "1";
			} else if (bean != null & bean.getStatus().equals("5")) {
				status = "2";
			} else {
				status = "1";
			}
		}
		JSONObject json = new JSONObject();
		try {
			json.put("applier_id", prefs.getString("id", ""));
			json.put("applier",
					prefs.getString("username", ""));
			json.put("applier_mobile",
					prefs.getString("mobile", ""));
			json.put("department",
					prefs.getString("department", ""));
			json.put("user", tv_ycr.getText().toString());
			json.put("mobile", tv_ycrdh.getText().toString());
			// The displayed level text is turned back into a code by GetMap.toFormart1.
			json.put("level", String.valueOf(GetMap.toFormart1(tv_ycrdw
					.getText().toString())));
			json.put("application_id", String.valueOf(application_id));
			json.put("status", status);
			json.put("number", et_ddr.getText().toString());
			// Model, area and reason are read from the sType, sAreas and sReason preferences, not
			// from the spinners, and are converted to codes by GetMap.
			json.put("model", String.valueOf(GetMap.toFormartResult1(prefs
					.getString("sType", ""))));
			json.put("area", String.valueOf(GetMap.toFormartCarResult1(prefs
					.getString("sAreas", ""))));
			json.put("start_time", tv_kssj.getText().toString());
			json.put("end_time", tv_jssj.getText().toString());
			json.put("start_point", tv_ddrqd.getText().toString());
			json.put("end_point", tv_ddrzd.getText().toString());
			json.put("reason", String.valueOf(GetMap.toFormartSmsResult1(prefs
					.getString("sReason", ""))));
			json.put("comment", tv_xq.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonData = json.toString();
		Log.i("jsonData", jsonData);
		return jsonData;
	}

	/**
	 * Opens SearchSelectDialog2 for the TextView passed in. A picked string is accepted only if
	 * SimpleDateFormat "yyyy-MM-dd HH:mm" parses it; otherwise the dialog stays open and the text
	 * is unchanged. The parsed Date is only logged.
	 */
	private void mSearchDialog(final TextView tv_kssj2) {
		mDialog = new SearchSelectDialog2(ApplyDetitalActivity.this);
		mDialog.show();
		mDialog.setOnClickListener(new SearchSelectDialog2.SetClickListenerInterface() {
			@Override
			public void dosn2() {
				mDialog.dismiss();
			}

			@SuppressLint("SimpleDateFormat")
			@Override
			public void dosn1(String data) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					Date date = sdf.parse(data);
					mDialog.dismiss();
					tv_kssj2.setText(data);
					Log.i("zxddata", date.toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Requests the trail for bean's application. On resultCode "0" it stores data.points in ja and
	 * sends code 2; any other code dismisses the progress dialog and toasts the server msg.
	 */
	private void getLatLngData() {
		RequestParams rp = new RequestParams();
		rp.add("access_token", prefs.getString("token", ""));
		rp.add("application_id", bean.getApplication_id());
		IP = prefs.getString("ip", "").isEmpty() ? Global.URL_IP : prefs.getString("ip", "");
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(IP + "/huaian/appReq/getTrail", rp, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("getLatLngData", "response = " + response.toString());
				try {
					String resultCode = response.getJSONObject("result")
							.getString("resultCode");
					if (resultCode.equals("0")) {
						JSONObject obj = response.getJSONObject("data");
						ja = obj.getJSONArray("points");
						mHandler.sendEmptyMessage(2);
					} else {
						mMsg = response.getJSONObject("result").getString(
								"msg");
						mmgetDialog.dismiss();
						Toast.makeText(ApplyDetitalActivity.this, mMsg,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				Log.i("statusCode", statusCode + "");
				Log.i("headers", headers + "");
				Log.i("throwable", throwable + "");
				// Logs the raw failure and delegates to the JSONObject overload, which dismisses
				// the dialog and shows a generic toast.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				mmgetDialog.dismiss();
				Toast.makeText(ApplyDetitalActivity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Shown after a successful rating. Its confirm button sends code 4 to the static
	 * OrderListActivity.setHandler and finishes this screen.
	 */
	private void BtOKDialog() {
		mdialog = new ApplyValueDialog(ApplyDetitalActivity.this);
		mdialog.show();
		mdialog.setOnClickListener(new ApplyValueDialog.OnClickListenerInterface() {
			@Override
			public void dosn() {
				mdialog.dismiss();
				OrderListActivity.setHandler.sendEmptyMessage(4);
				finish();
			}
		});
	}

	/**
	 * Computes the rating value on the UI thread, then calls the rating URL from a worker thread
	 * with access_token, value and bean's application_id appended as query parameters. The reply's
	 * resultCode picks mHandler code 0 or 1. A null response or unparseable JSON sends nothing, so
	 * the user sees no result.
	 */
	private void mThread() {
		if (!tv_djxz.getText().toString().trim().isEmpty()) {
			value = GetMap.toFormartSetValueResult(tv_djxz.getText().toString()
					.trim());
		}
		new Thread() {
			@Override
			public void run() {
				if (!prefs.getString("ip", "").isEmpty()) {
					IP = prefs.getString("ip", "");
					Log.i("zxdIP", IP);
				} else {
					IP = Global.URL_IP;
					Log.i("zxdIP1", IP);
				}
				String url = IP + "/" + Global.URL_SETVALUE;
				HttpUtils httpUtils = new HttpUtils();
				JSONObject jsonObject;
				String json = httpUtils.getHttpEntityByGet(url
						+ "?access_token="
						+ prefs.getString("token", "")
						+ "&value="
						+ value
						+ "&application_id="
						+ bean.getApplication_id());
				if (json != null) {
					try {
						jsonObject = new JSONObject(json);
						resultCode = jsonObject.getString("resultCode");
						msg = jsonObject.getString("msg");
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

	/**
	 * Each of the three choices writes its label into tv_djxz; mThread later turns the label back
	 * into a value through GetMap.toFormartSetValueResult.
	 */
	private void mSelectdialog() {
		mSelectdialog = new ApplySelectDialog(ApplyDetitalActivity.this);
		mSelectdialog.show();
		mSelectdialog.setOnClickListener(new ApplySelectDialog.SetOnClickListenerInterface() {
			@Override
			public void dosn3() {
				mSelectdialog.dismiss();
				tv_djxz.setText("不满意");
			}

			@Override
			public void dosn2() {
				mSelectdialog.dismiss();
				tv_djxz.setText("满意");
			}

			@Override
			public void dosn1() {
				mSelectdialog.dismiss();
				tv_djxz.setText("非常满意");
			}
		});
	}

	/**
	 * Builds the fixed option lists behind the spinners. Their order matters because setListeners
	 * selects code minus 1, so entry i stands for code i+1. The local bean shadows the field and
	 * leaves it unchanged.
	 */
	private void getDataSp() {
		mCarlist = new ArrayList<CarTypeBean>();
		CarTypeBean bean = new CarTypeBean();
		bean.setmCar("轿车");
		mCarlist.add(bean);
		CarTypeBean bean1 = new CarTypeBean();
		bean1.setmCar("商务车");
		mCarlist.add(bean1);
		CarTypeBean bean2 = new CarTypeBean();
		bean2.setmCar("面包车");
		mCarlist.add(bean2);
		CarTypeBean bean3 = new CarTypeBean();
		bean3.setmCar("客车");
		mCarlist.add(bean3);
		CarTypeBean bean4 = new CarTypeBean();
		bean4.setmCar("货车");
		mCarlist.add(bean4);

		// Four areas, selectable by codes 1 to 4.
		mAreaslist = new ArrayList<CarAreasBean>();
		CarAreasBean aBean = new CarAreasBean();
		aBean.setmCar("市区内");
		mAreaslist.add(aBean);
		CarAreasBean aBean1 = new CarAreasBean();
		aBean1.setmCar("县区内");
		mAreaslist.add(aBean1);
		CarAreasBean aBean2 = new CarAreasBean();
		aBean2.setmCar("市外");
		mAreaslist.add(aBean2);
		CarAreasBean aBean3 = new CarAreasBean();
		aBean3.setmCar("省外");
		mAreaslist.add(aBean3);

		// Six reasons, selectable by codes 1 to 6.
		mReasonlist = new ArrayList<CarReasonBean>();
		CarReasonBean rBean = new CarReasonBean();
		rBean.setmCar("机要通信");
		mReasonlist.add(rBean);
		CarReasonBean rBean1 = new CarReasonBean();
		rBean1.setmCar("应急公务");
		mReasonlist.add(rBean1);
		CarReasonBean rBean2 = new CarReasonBean();
		rBean2.setmCar("调研接待");
		mReasonlist.add(rBean2);
		CarReasonBean rBean3 = new CarReasonBean();
		rBean3.setmCar("老干部服务");
		mReasonlist.add(rBean3);
		CarReasonBean rBean4 = new CarReasonBean();
		rBean4.setmCar("行政执法");
		mReasonlist.add(rBean4);
		CarReasonBean rBean5 = new CarReasonBean();
		rBean5.setmCar("其它公务");
		mReasonlist.add(rBean5);
	}

	/**
	 * Current device time formatted as "yyyy-MM-dd HH:mm:ss"; setData shows it as the rating time.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getNowTime() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		return dateFormat.format(date);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		// Tests the result code sent back by UserActivity and ignores requestCode. The "sRanks"
		// text fills tv_ycrdw, which getJSONData later converts to a code.
		if (resultCode == 1024) {
			name = data.getStringExtra("name");
			phone = data.getStringExtra("phone");
			sRanks = data.getStringExtra("sRanks");
			tv_ycr.setText(name);
			tv_ycrdh.setText(phone);
			tv_ycrdw.setText(sRanks);
		}
	}

	/**
	 * The back key does the same as the back button and is always consumed, returning true; other
	 * keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isTrue = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mState == 1) {
				Intent i1 = new Intent(ApplyDetitalActivity.this,
						MainActivity.class);
				startActivity(i1);
				ApplyDetitalActivity.this.finish();
			} else {
				ApplyDetitalActivity.this.finish();
			}
		} else {
			isTrue = super.onKeyDown(keyCode, event);// 调用父类的方法
		}
		return isTrue;
	}
}
