/*
 * Runs the vehicle-use application form: it fills the spinners from fixed lists, gathers the
 * rider, addresses, times and description through dialogs and child screens, checks the fields in
 * a fixed order, asks for confirmation and posts the form as JSON to the server. The shared
 * preferences hold the login state, and the "level" value decides whether the car field is shown,
 * required and sent. The rider name, phone and rank come back from the user screen into fields
 * that the JSON builder later reads. The HTTP callback stores the server message and then hands a
 * code to the handler, which closes the progress dialog and acts on the code.
 */
package com.ha.governmentcar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.adapter.MyCustomerSaleAdapter;
import com.ha.governmentcar.adapter.MyCustomerSaleAdapter2;
import com.ha.governmentcar.adapter.MyCustomerSaleAdapter3;
import com.ha.governmentcar.bean.CarAreasBean;
import com.ha.governmentcar.bean.CarReasonBean;
import com.ha.governmentcar.bean.CarTypeBean;
import com.ha.governmentcar.bean.TextBean;
import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.ApplyingDialog;
import com.ha.governmentcar.ui.view.MyShureDialog;
import com.ha.governmentcar.ui.view.MyShureDialog14;
import com.ha.governmentcar.ui.view.MyShureDialog17;
import com.ha.governmentcar.ui.view.RemarksDialog;
import com.ha.governmentcar.ui.view.RemarksDialog2;
import com.ha.governmentcar.ui.view.SearchSelectDialog2;
import com.ha.governmentcar.util.GetMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请提交界面
 *
 */
public class ApplyerApplyDetialActivity extends Activity implements View.OnClickListener {

	/**
	 * Rider name, phone and rank are TextViews filled by onActivityResult, while the address and
	 * description fields are filled by dialogs in onClick.
	 */
	private TextView etApplyRank, etDescripe, etUseName, etUseTel;
	private LinearLayout ll_user,ll_car;
	private TextView etStartAddress, etEndAddress;
	private TextView tvGoTime, tvBackTime;
	private EditText etApplyName, etApplyTel, etPeopleNum, etDepartment;
	/**
	 * Public and static, so code outside this class can reach the car field; it is checked in
	 * ChooseLogins only when level is "1".
	 */
	public static EditText et_car;
	private Spinner spRank, spType, spArea, spReason;
	private Button btnSure;
	private ArrayList<CarTypeBean> mCarlist;
	private ArrayList<CarAreasBean> mAreaslist;
	private ArrayList<CarReasonBean> mReasonlist;
	/**
	 * Texts saved earlier, loaded once by getData when the screen is created.
	 */
	private ArrayList<TextBean> list;
	private MyShureDialog mShuredialog;
	private AlertDialog.Builder mAlertDialog;
	private ImageView back;
	private SearchSelectDialog2 mDialog;
	/**
	 * Turns the outcome of a submission into UI work, using codes 0, 1 and 2 that are sent from
	 * the HTTP callback.
	 */
	private Handler mSendHandler;
	private ApplyingDialog mapplydialog;
	/**
	 * Server message from the last response; it is written before the handler message is sent, so
	 * cases 1 and 2 can show it.
	 */
	private String mMsg;
	/**
	 * Rider values returned by the user screen; getJSONData sends these fields and not the text
	 * shown in the views.
	 */
	private String name,phone,sRanks;
	private SharedPreferences prefs;
	/**
	 * Server base address, set again on every submission.
	 */
	String IP;
	private View view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_apply_detial1);

		// Must come before setViews and ChooseLogins, which read the "level" key from these
		// preferences.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The order matters: setListeners binds adapters to lists built by setData and to spinners
		// found by setViews, so moving it earlier would dereference null fields.
		getData();
		setData();// 模拟数据
		setViews();
		setListeners();

		// A Handler built with no arguments binds to the looper of the current thread, so
		// handleMessage runs on the main thread here.
		mSendHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				switch (msg.what) {
				// Success: the request is done, so the screen closes and the user goes back to
				// whatever opened it.
				case 0:
					mapplydialog.dismiss();
					Toast.makeText(ApplyerApplyDetialActivity.this, "已提交申请", Toast.LENGTH_SHORT).show();

					finish();
					break;

				// Result code 10013 maps here: this resets the LoginActivity statics, sets
				// "mfirst" to 0, opens the login screen and sends message 3 to MainActivity's
				// static handler before closing.
				case 1:

					mapplydialog.dismiss();
					Toast.makeText(ApplyerApplyDetialActivity.this, mMsg,
							Toast.LENGTH_SHORT).show();
					LoginActivity.type = 1;
					LoginActivity.code = 0;// 注销登录
					SharedPreferences.Editor pEditor = prefs.edit();
					pEditor.putInt("mfirst", 0);
					pEditor.commit();
					Intent intent = new Intent(ApplyerApplyDetialActivity.this,
							LoginActivity.class);
					
					startActivity(intent);
					// MainActivity.sethandler is static and must already exist, or this line
					// throws.
					MainActivity.sethandler.sendEmptyMessage(3);
					finish();
					break;

				// Result code 10019 maps here: it shows the server message and keeps the form open
				// so it can be edited and sent again.
				case 2:
					mapplydialog.dismiss();
					Toast.makeText(ApplyerApplyDetialActivity.this, mMsg,
							Toast.LENGTH_SHORT).show();

					break;

				default:
					break;
				}
			}
		};
	}

	/**
	 * 数据库取用
	 */
	private void getData() {
		// Fills list once per creation of the screen.
		list = QueryDAO.getInstance(ApplyerApplyDetialActivity.this)
				.querySaveText();
	}

	/**
	 * 模拟数据
	 */
	private void setData() {
		// Five fixed car types; the spinner shows them in the order they are added.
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
		
		// Four fixed areas in display order.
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
		
		// Six fixed reasons in display order.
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

	private void setListeners() {
		// Each spinner has its own adapter class for its own bean type, so the three lists cannot
		// share one adapter.
		MyCustomerSaleAdapter mySaleAdapter = new MyCustomerSaleAdapter(
				ApplyerApplyDetialActivity.this, mCarlist);
		// 设置下拉框架倒数据
		spType.setAdapter(mySaleAdapter);
		
		MyCustomerSaleAdapter2 mAdapter = new MyCustomerSaleAdapter2(
				ApplyerApplyDetialActivity.this, mAreaslist);
		// 设置下拉框架倒数据
		spArea.setAdapter(mAdapter);
		
		MyCustomerSaleAdapter3 mmAdapter = new MyCustomerSaleAdapter3(
				ApplyerApplyDetialActivity.this, mReasonlist);
		// 设置下拉框架倒数据
		spReason.setAdapter(mmAdapter);
		
		// The confirm button only validates; the request is sent only after the confirmation
		// dialog in ChooseLogins is accepted.
		btnSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 校验输入后确认提交
				ChooseLogins();
			}
		});
		// Both time fields use the same picker, which writes straight into whichever TextView is
		// passed.
		tvGoTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSearchDialog(tvGoTime);
			}
		});
		
		tvBackTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mSearchDialog(tvBackTime);
			}
		});
	}

	/**
	 * 校验申请信息，通过后弹出确认框提交
	 */
	private void ChooseLogins() {
		// The checks run top to bottom and stop at the first failure, which gets a toast; only
		// when every check passes does the confirmation dialog appear.
		if (etUseName.getText().toString().trim().isEmpty()||etUseTel.getText().toString().trim().isEmpty()||etApplyRank.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "用车人信息不能为空", Toast.LENGTH_SHORT).show();
		} else if (etPeopleNum.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "用车人数不能为空", Toast.LENGTH_SHORT).show();
		} else if (prefs.getString("level", "").equals("1")&&et_car.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "车辆信息不能为空", Toast.LENGTH_SHORT).show();
		} else if (etStartAddress.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "上车地点不能为空", Toast.LENGTH_SHORT).show();
		} else if (etEndAddress.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "目的地不能为空", Toast.LENGTH_SHORT).show();
			

		}else if (tvGoTime.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "出发时间不能为空", Toast.LENGTH_SHORT).show();
			
			
		}else if (!prefs.getString("level", "").equals("1")&&Long.parseLong(tvGoTime.getText().toString().trim().substring(0, 4) + tvGoTime.getText().toString().trim().substring(5, 7) + tvGoTime.getText().toString().trim().substring(8, 10) + tvGoTime.getText().toString().trim().substring(11, 13) + tvGoTime.getText().toString().trim().substring(14))<Long.parseLong(getStringDate().substring(0, 4) + getStringDate().substring(5, 7) + getStringDate().substring(8, 10) + getStringDate().substring(11, 13) + getStringDate().substring(14))) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "出发时间不能小于当前时间", Toast.LENGTH_SHORT).show();
			
			
		}else if (tvBackTime.getText().toString().trim().isEmpty()) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "归队时间不能为空", Toast.LENGTH_SHORT).show();
					
			
		}else if (Long.parseLong(tvBackTime.getText().toString().trim().substring(0, 4) + tvBackTime.getText().toString().trim().substring(5, 7) + tvBackTime.getText().toString().trim().substring(8, 10) + tvBackTime.getText().toString().trim().substring(11, 13) + tvBackTime.getText().toString().trim().substring(14))<=Long.parseLong(tvGoTime.getText().toString().trim().substring(0, 4) + tvGoTime.getText().toString().trim().substring(5, 7) + tvGoTime.getText().toString().trim().substring(8, 10) + tvGoTime.getText().toString().trim().substring(11, 13) + tvGoTime.getText().toString().trim().substring(14))) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "归队时间须大于出发时间", Toast.LENGTH_SHORT).show();
			
			
		}else if (getTimeString(tvBackTime.getText().toString().trim().substring(0, 4) + tvBackTime.getText().toString().trim().substring(5, 7) + tvBackTime.getText().toString().trim().substring(8, 10) + tvBackTime.getText().toString().trim().substring(11, 13) + tvBackTime.getText().toString().trim().substring(14))-getTimeString(tvGoTime.getText().toString().trim().substring(0, 4) + tvGoTime.getText().toString().trim().substring(5, 7) + tvGoTime.getText().toString().trim().substring(8, 10) + tvGoTime.getText().toString().trim().substring(11, 13) + tvGoTime.getText().toString().trim().substring(14))>=1000*60*60*24*5) {
			Toast.makeText(ApplyerApplyDetialActivity.this, "归队时间和出发时间相差不能大于5天", Toast.LENGTH_SHORT).show();						
		}else if(etDescripe.getText().toString().trim().isEmpty()){
			Toast.makeText(ApplyerApplyDetialActivity.this, "用车具体事项不能为空", Toast.LENGTH_SHORT).show();	
		} else {
			// A new dialog is built on each successful check; dosn1 only closes it, and dosn
			// closes it and then submits.
			mShuredialog = new MyShureDialog(ApplyerApplyDetialActivity.this);
			mShuredialog.show();
			mShuredialog
					.setOnClickListener(new MyShureDialog.SetOnClickListenerInterface() {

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
	 * Opens the date-time picker for the given TextView; that view's text is changed only if the
	 * picked value parses.
	 */
	private void mSearchDialog(final TextView tv) {
		mDialog = new SearchSelectDialog2(ApplyerApplyDetialActivity.this);
		mDialog.show();
		mDialog.setOnClickListener(new SearchSelectDialog2.SetClickListenerInterface() {
			
			@Override
			public void dosn2() {
				mDialog.dismiss();
			}
			
			@SuppressLint("SimpleDateFormat") @Override
			public void dosn1(String data) {
				// This is the same pattern that ChooseLogins slices by position, so any text
				// written here matches those substring offsets.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = null;
				try {
					date = sdf.parse(data);
					// The dialog closes and the text is set only after a successful parse; on a
					// ParseException the dialog stays open and the field keeps its old value.
					mDialog.dismiss();
					tv.setText(data);
					Log.i("zxddata", date.toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void setViews() {
		ll_user = (LinearLayout) findViewById(R.id.ll_user);
		// The title view is used only in this method, so it stays a local variable.
		final TextView tvTitle = (TextView) this.findViewById(R.id.title);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		tvTitle.setText("用车申请");

		tvGoTime = (TextView) findViewById(R.id.tv_goTime);
		tvBackTime = (TextView) findViewById(R.id.tv_backTime);
		
		btnSure = (Button) findViewById(R.id.btn_sure);
		etUseName = (TextView) findViewById(R.id.et_useName);
		etUseTel = (TextView) findViewById(R.id.et_useTel);
		etApplyRank = (TextView) findViewById(R.id.et_useRank);
		etApplyName = (EditText) findViewById(R.id.et_applyName);

		etApplyTel = (EditText) findViewById(R.id.et_applyTel);
		etPeopleNum = (EditText) findViewById(R.id.et_peopleNum);
		// Puts the cursor after any text the layout already holds in the people-count field.
		etPeopleNum.setSelection(etPeopleNum.getText().toString().length());

		etStartAddress = (TextView) findViewById(R.id.et_startAddress);
		etStartAddress.setOnClickListener(this);
		
		etEndAddress = (TextView) findViewById(R.id.et_endAddress);
		etEndAddress.setOnClickListener(this);
		etDescripe = (TextView) findViewById(R.id.et_descripe);
		etDescripe.setOnClickListener(this);

		spRank = (Spinner) findViewById(R.id.sp_rank);
		spType = (Spinner) findViewById(R.id.sp_useType);
		spArea = (Spinner) findViewById(R.id.sp_area);
		spReason = (Spinner) findViewById(R.id.sp_useReason);
		ll_car = (LinearLayout) findViewById(R.id.ll_car);
		view = (View) findViewById(R.id.view);
		et_car = (EditText) findViewById(R.id.et_car);
		et_car.setOnClickListener(this);
		// Level "1" shows the car row and its divider view; any other value, including a missing
		// key, hides both.
		if (prefs.getString("level", "").equals("1")) {
			ll_car.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
		}else
		{
			ll_car.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
		}
		ll_user.setOnClickListener(this);
	}

	/**
	 * 用车申请提交
	 */
	@SuppressLint("NewApi") private void submitApplication() {
		// A non-empty "ip" preference wins; otherwise the built-in Global.URL_IP is used.
		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		mapplydialog = new ApplyingDialog(ApplyerApplyDetialActivity.this);
		mapplydialog.show();
		RequestParams rp = new RequestParams();
		// Both branches send the token and the form JSON; level "1" also adds the stored car_id as
		// special_car_id.
		if (prefs.getString("level", "").equals("1")) {
			rp.add("access_token", prefs.getString("token", ""));
			rp.add("special_car_id", prefs.getString("car_id", ""));	
			rp.add("application_info", getJSONData());
		}else{
			rp.add("access_token", prefs.getString("token", ""));
			rp.add("application_info", getJSONData());
		}
		
		
		AsyncHttpClient httpClient = new AsyncHttpClient();
		// The endpoint is the base address joined to Global.URL_APPLYER_SUBMIT with a slash.
		httpClient.post(IP + "/" + Global.URL_APPLYER_SUBMIT, rp,
				new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						Log.i("response", response.toString());
						try {
							// Reads result.resultCode and result.msg; a missing key throws
							// JSONException and skips the dispatch below.
							String resultCode = response.getJSONObject(
									"result").getString("resultCode");
							mMsg = response.getJSONObject("result").getString(
									"msg");
							// Known codes go through the handler, while any other code is handled
							// right here with a generic failure toast.
							if (resultCode.equals("0")) {
								mSendHandler.sendEmptyMessage(0);

							} else if (resultCode.equals("10013")) {
								mSendHandler.sendEmptyMessage(1);
							} else if (resultCode.equals("10019")) {
								mSendHandler.sendEmptyMessage(2);

							} else {
								mapplydialog.dismiss();
								Toast.makeText(ApplyerApplyDetialActivity.this,
										"申请提交失败", Toast.LENGTH_SHORT).show();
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
						mapplydialog.dismiss();
						Toast.makeText(ApplyerApplyDetialActivity.this,
								"申请提交失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						// The null is cast so that the call binds to the JSONObject overload and
						// not back to this one; both failure paths end with one dismissal and one
						// toast.
						onFailure(statusCode, headers, throwable, (JSONObject) null);
					}
				});

	}
	private String getJSONData() {
		String jsonData = null;
		
		JSONObject json = new JSONObject();
		try {
			json.put("applier_id", prefs.getString("id", ""));
			json.put("applier", prefs.getString("username", ""));
			json.put("applier_mobile", prefs.getString("mobile", ""));
			json.put("department", prefs.getString("department", ""));
			// String.valueOf turns a null into the text "null", so if no rider was picked these
			// fields hold that word.
			json.put("user", String.valueOf(name));
			json.put("mobile", String.valueOf(phone));
			// The rank text from the user screen goes through GetMap.toFormart1 before it is sent.
			json.put("level", String.valueOf(GetMap.toFormart1(sRanks)));
			json.put("application_id", "");
			json.put("status", "1");
			json.put("number", etPeopleNum.getText().toString());
			// Model, area and reason are read from the preference keys sType, sAreas and sReason,
			// not from the spinners in this screen.
			json.put("model", String.valueOf(GetMap.toFormartResult1(prefs.getString("sType", ""))));
			json.put("area", String.valueOf(GetMap.toFormartCarResult1(prefs.getString("sAreas", ""))));
			json.put("start_time", tvGoTime.getText().toString());
			json.put("end_time", tvBackTime.getText().toString());
			json.put("start_point", etStartAddress.getText().toString());
			json.put("end_point", etEndAddress.getText().toString());
			json.put("reason", String.valueOf(GetMap.toFormartSmsResult1(prefs.getString("sReason", ""))));
			json.put("comment", etDescripe.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put throws, the JSON built up to that point is still returned.
		jsonData = json.toString();

		
		Log.i("jsonData", jsonData);
		return jsonData;
	}
	/**
	 * Starts this screen from any Context.
	 */
	public static void launch(Context context) {
		Intent i = new Intent(context, ApplyerApplyDetialActivity.class);
		context.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.et_startAddress:
			// The start address comes from a text dialog: dosn takes the text, dosn1 cancels and
			// dosn2 asks for confirmation before it writes to the database.
			final RemarksDialog2  mdialog2 = new RemarksDialog2(ApplyerApplyDetialActivity.this);
			mdialog2.show();
			mdialog2.setOnClickListener(new RemarksDialog2.setonClickListenerInterface() {
				
				@SuppressLint("NewApi") @Override
				public void dosn(String data) {
					// Empty text keeps the dialog open with a prompt; the keyboard is hidden
					// through RemarksDialog2's static text field before the dialog closes.
					if (!data.isEmpty()) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(RemarksDialog2.et_eq.getWindowToken(), 0); 
			            mdialog2.dismiss();
						etStartAddress.setText(data);
					}else{
						Toast.makeText(ApplyerApplyDetialActivity.this, "请输入或选择站点", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void dosn1() {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(RemarksDialog2.et_eq.getWindowToken(), 0); 
		            mdialog2.dismiss();
				}

				// After confirmation, the text and the current time as "yyyy-MM-dd HH:mm:ss" go to
				// inText2Update, and message 0 is sent to RemarksDialog2's static handler so the
				// open dialog can react.
				@Override
				public void dosn2(final String data) {
					final MyShureDialog17 mmdialog = new MyShureDialog17(ApplyerApplyDetialActivity.this);
					mmdialog.show();
					mmdialog.setOnClickListener(new MyShureDialog17.setonClickListenerInterface3() {
						
						@Override
						public void dosn1() {
							mmdialog.dismiss();
						}
						
						@SuppressLint("SimpleDateFormat") @Override
						public void dosn() {
							mmdialog.dismiss();
							Date date = new Date();
							DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String time = format.format(date);
							QueryDAO.getInstance(ApplyerApplyDetialActivity.this).inText2Update(data, time);
							RemarksDialog2.mHandler.sendEmptyMessage(0);
						}
					});
					
				}
			});
			break;
		case R.id.et_endAddress:
			// The same flow as the start address, but the result goes into the destination field.
			final RemarksDialog2	mdialog3 = new RemarksDialog2(ApplyerApplyDetialActivity.this);
			mdialog3.show();
			mdialog3.setOnClickListener(new RemarksDialog2.setonClickListenerInterface() {
				
				@SuppressLint("NewApi") @Override
				public void dosn(String data) {
					if (!data.isEmpty()) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(RemarksDialog2.et_eq.getWindowToken(), 0); 
			            mdialog3.dismiss();
						etEndAddress.setText(data);
					}else{
						Toast.makeText(ApplyerApplyDetialActivity.this, "请输入或选择站点", Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void dosn1() {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(RemarksDialog2.et_eq.getWindowToken(), 0); 
		            mdialog3.dismiss();
				}

				@Override
				public void dosn2(final String data) {
					final MyShureDialog17 mmdialog = new MyShureDialog17(ApplyerApplyDetialActivity.this);
					mmdialog.show();
					mmdialog.setOnClickListener(new MyShureDialog17.setonClickListenerInterface3() {
						
						@Override
						public void dosn1() {
							mmdialog.dismiss();
						}
						
						@SuppressLint("SimpleDateFormat") @Override
						public void dosn() {
							mmdialog.dismiss();
							Date date = new Date();
							DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String time = format.format(date);
							QueryDAO.getInstance(ApplyerApplyDetialActivity.this).inText2Update(data, time);
							RemarksDialog2.mHandler.sendEmptyMessage(0);
						}
					});
					
				}
			});
			break;
		// Passes the current rider values to UserActivity; the result comes back through
		// onActivityResult.
		case R.id.ll_user:
			Intent i = new Intent(ApplyerApplyDetialActivity.this,UserActivity.class);
			i.putExtra("name", etUseName.getText().toString().trim());
			i.putExtra("phone", etUseTel.getText().toString().trim());
			i.putExtra("rank", etApplyRank.getText().toString().trim());
			// The request code 1024 is not checked on return; onActivityResult keys only on result
			// code 1024.
			startActivityForResult(i, 1024);
			break;
		// Started without a result callback, so this screen does not set the car field itself.
		case R.id.et_car:
			Intent in = new Intent(ApplyerApplyDetialActivity.this,MyCarActivity.class);
			in.putExtra("is", "1");
			startActivity(in);
			break;
			
		case R.id.et_descripe:
			// The description is cleared before the dialog opens, so cancelling leaves it empty
			// and ChooseLogins will then reject the form.
			etDescripe.setText("");
			final RemarksDialog  mdialog = new RemarksDialog(ApplyerApplyDetialActivity.this);
			mdialog.show();
			mdialog.setOnClickListener(new RemarksDialog.onClickListenerInterface() {
				
				@Override
				public void dosn1() {
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.hideSoftInputFromWindow(RemarksDialog.et_eq.getWindowToken(), 0); 
		            mdialog.dismiss();
				}
				
				@SuppressLint({ "SimpleDateFormat", "NewApi" }) @Override
				public void dosn(String data) {
					if (!data.isEmpty()) {
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			            imm.hideSoftInputFromWindow(RemarksDialog.et_eq.getWindowToken(), 0); 
			            mdialog.dismiss();
						etDescripe.setText(data);
					}else{
						Toast.makeText(ApplyerApplyDetialActivity.this, "请输入用车事项", Toast.LENGTH_SHORT).show();
					}
				}

				@SuppressLint("SimpleDateFormat") @Override
				public void dosn2(final String data) {
					final MyShureDialog14 mmdialog = new MyShureDialog14(ApplyerApplyDetialActivity.this);
					mmdialog.show();
					mmdialog.setOnClickListener(new MyShureDialog14.setClickListenerInterface3() {
						
						@Override
						public void dosn1() {
							mmdialog.dismiss();
						}
						
						@SuppressLint("SimpleDateFormat") @Override
						public void dosn() {
							mmdialog.dismiss();
							Date date = new Date();
							DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String time = format.format(date);
							// This uses inTextUpdate, not inText2Update, and signals
							// RemarksDialog's handler, so description texts follow a separate path
							// from the addresses.
							QueryDAO.getInstance(ApplyerApplyDetialActivity.this).inTextUpdate(data, time);
							RemarksDialog.mHandler.sendEmptyMessage(0);
						}
					});
					
				}
			});
			break;
			default:
				break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled screen, leaves the rider fields unchanged, so
		// data is read only when it was sent back.
		if (resultCode==1024) {
			name = data.getStringExtra("name");
			phone = data.getStringExtra("phone");
			sRanks = data.getStringExtra("sRanks");
			etUseName.setText(name);
			etUseTel.setText(phone);
			etApplyRank.setText(sRanks);
		}
	}
	@SuppressLint("SimpleDateFormat")
	public static String getStringDate() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间      
		String str = formatter.format(curDate); 
		return str;
	}
	/**
	 * Parses a twelve-digit yyyyMMddHHmm string into epoch milliseconds in the default time zone.
	 */
	@SuppressLint("SimpleDateFormat") public long getTimeString(String time) {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat  sdf = new SimpleDateFormat("yyyyMMddHHmm");
		try {
			c.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing fails, the Calendar still holds the time when it was created, so the current
		// time is returned.
		return c.getTimeInMillis();
	}
}
