/*
 * Runs a search form for an order list: the user picks start and end times through a dialog, may
 * type a name, and either runs a filtered search or fetches the unfiltered list. The saved
 * "permission" value picks one of four endpoints, and for "3" so does the static
 * OrderListActivity.flag. Each endpoint has a filtered variant sent through AsyncHttpClient and an
 * unfiltered variant sent through HttpUtils on a new Thread. A reply with resultCode "0" and a
 * non-null parse fills the static mCompletedBean list, sends message 5 to OrderListActivity's
 * handler and closes this screen. Other outcomes post message 1, 2 or 3 to this activity's static
 * setHandler, which shows a toast and closes the wait dialog.
 */
package com.ha.governmentcar.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.SearchSelectDialog;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.ha.governmentcar.util.HttpUtils;
import com.ha.governmentcar.util.ParseJson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch handles every tappable view registered
 * in initView.
 */
public class SearchSelectActivity extends Activity implements View.OnClickListener{
	 /**
	  * Result list shared through a static field; each request replaces it with a parsed list, or
	  * with null when the result code is not "0", before any message is sent.
	  */
	 public static ArrayList<CompletedBean> mCompletedBean = new ArrayList<CompletedBean>();
	 /**
	  * Rebuilt on every onCreate, so it points at the handler of the most recently created
	  * instance; request callbacks post messages 1, 2 and 3 to it.
	  */
	 public static Handler setHandler;
	 /**
	  * Default shared preferences. Every request reads "ip", "token" and "permission" from them,
	  * and message 3 writes "mfirst".
	  */
	 public static SharedPreferences prefs;
	private ImageView back;
	private TextView title;
	private TextView tv_search;
	private TextView tv_error;
	private SearchSelectDialog mDialog;
	private EditText et_start_time;
	private EditText et_end_time;
	/**
	 * Wait dialog; each request creates and shows a new one, and either the success path or the
	 * handler dismisses it.
	 */
	private getResultdialog mgetDialog;
	private EditText et_name;
	/**
	 * Last built "start@end" filter; reset to empty when either time field is blank.
	 */
	private String time;
	/**
	 * resultCode of the most recent reply, shared by all eight request methods and read after the
	 * parse step.
	 */
	private String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android refuses the feature
		// request once content exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_search_select);
		// prefs must be set before any click, since every request reads the address, token and
		// permission from it.
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initView();
		// This handler runs on the main thread and handles messages sent from worker threads and
		// response callbacks. Message 1 means the result came back null, message 2 that the
		// request failed. Message 3 is sent for resultCode "10013" and sends the user back to login.
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// No data: the wait dialog closes and this screen finishes after the toast.
				case 1:
					mgetDialog.dismiss();
					Toast.makeText(SearchSelectActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
					finish();
					break;
				// Unlike message 1, a failure leaves this screen open so the search can be
				// retried.
				case 2:
					mgetDialog.dismiss();
					Toast.makeText(SearchSelectActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					mgetDialog.dismiss();
					Toast.makeText(SearchSelectActivity.this, "信息失效，请重新登录", Toast.LENGTH_SHORT).show();
					LoginActivity.type = 1;
					// commit writes synchronously, so "mfirst" is already stored as 0 when
					// LoginActivity is started.
					SharedPreferences.Editor pEditor = prefs.edit();
					pEditor.putInt("mfirst", 0);
					pEditor.commit();
				    Intent intent = new Intent(SearchSelectActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
			}
		};
	}
	/**
	 * Looks up the form views and routes the back button, both search buttons and both time fields
	 * to onClick; et_name has no listener and is read only when a filtered search URL is built.
	 */
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		title= (TextView) findViewById(R.id.title);
		tv_search= (TextView) findViewById(R.id.tv_search);
	    tv_error= (TextView) findViewById(R.id.tv_error);
		et_start_time= (EditText) findViewById(R.id.et_start_time);
		et_end_time= (EditText) findViewById(R.id.et_end_time);
		et_name= (EditText) findViewById(R.id.et_name);
		title.setText("搜索订单列表");
	    back.setOnClickListener(this);
	    tv_search.setOnClickListener(this);
	    tv_error.setOnClickListener(this);
	    // Tapping a time field opens the date-time dialog; the text it leaves in the field is
	    // later read verbatim into the time filter.
	    et_start_time.setOnClickListener(this);
	    et_end_time.setOnClickListener(this);
	    
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
		break;
		case R.id.tv_search:
			// The action depends on the saved "permission". "1" and "2" each select one endpoint.
			// "3" also depends on OrderListActivity.flag being DISPATCHER_BACK_REGISTE or
			// DISPATCHER_PUT_CAR. Any other combination does nothing. This button sends the
			// filters typed into the form.
			if(prefs!=null&&prefs.getString("permission", "").equals("1")){
				OkThread();
			}else if(prefs!=null&&prefs.getString("permission", "").equals("2")){
				OkThread1();
			}else if(prefs!=null&&prefs.getString("permission", "").equals("3")&&OrderListActivity.flag==Global.DISPATCHER_BACK_REGISTE){
				OkThread2();
			}else if(prefs!=null&&prefs.getString("permission", "").equals("3")&&OrderListActivity.flag==Global.DISPATCHER_PUT_CAR){
				OkThread3();
			}
		break;
		// The tv_error button uses the same permission routing as tv_search but calls the
		// unfiltered variants, which send a blank user and start_time whatever the form holds.
		case R.id.tv_error:
			if(prefs!=null&&prefs.getString("permission", "").equals("1")){
				getAllResultThread();
			}else if(prefs!=null&&prefs.getString("permission", "").equals("2")){
				getAllResultThread1();
			}else if(prefs!=null&&prefs.getString("permission", "").equals("3")&&OrderListActivity.flag==Global.DISPATCHER_BACK_REGISTE){
				getAllResultThread2();
			}else if(prefs!=null&&prefs.getString("permission", "").equals("3")&&OrderListActivity.flag==Global.DISPATCHER_PUT_CAR){
				getAllResultThread3();
			}
		break;
		case R.id.et_start_time:
			mSearchDialog();
			break;
		case R.id.et_end_time:
			mSearchDialog1();
		break;
		}
	}
	/**
	 * Unfiltered fetch for permission "3" with DISPATCHER_PUT_CAR: a blocking GET on
	 * URL_GET_APPROVED with since_id=0 runs on a new Thread, and the raw string reply is parsed
	 * with ParseJson.getCompletedResult.
	 */
	private void getAllResultThread3() {
		mgetDialog = new getResultdialog(SearchSelectActivity.this);	
		mgetDialog.show();
	    String IP;
		// A non-empty saved "ip" overrides Global.URL_IP; an empty or missing value falls back to
		// the constant.
		if(!prefs.getString("ip", "").isEmpty()){
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		}else{
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		// Copied to a final local so the anonymous Thread can capture it.
		final String baseUrl = IP;
		new Thread() {
			public void run() {
				HttpUtils mHttpUtils = new HttpUtils();
				String result = mHttpUtils.getHttpEntityByGet(baseUrl + "/"+ Global.URL_GET_APPROVED+ "?access_token="
						        + prefs.getString("token", "")+"&user=&start_time=&since_id=0");
			    // The logged URL leaves out both the base address and the token value.
			    Log.i("zxdurl", Global.URL_GET_APPROVED+ "?access_token="
						        +"&user=&start_time=&since_id=0");
				Log.i("zxdJson", String.valueOf(result));
				// A null result from HttpUtils counts as a failed request and posts message 2.
				if(result!=null){
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.has("result")) {
							JSONObject job = jsonObject.getJSONObject("result");
							code= job.getString("resultCode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setHandler.sendEmptyMessage(2);
						return;
					}
							// A reply that fails to parse is reported as a failed request above.
							// For any code but "0" the shared list is cleared, so the no-data
							// message shows; "10013" only sends the user back to login.
							if("0".equals(code)){
								mCompletedBean = ParseJson.getCompletedResult(result);
						    }else{
						    mCompletedBean = null;
						    if("10013".equals(code)){
						    	setHandler.sendEmptyMessage(3);
						    	return;
						    }
							}
							// mCompletedBean is null here when the code was not "0" or ParseJson
							// returned null.
							if(mCompletedBean!=null){
								Log.i("zxdm", mCompletedBean.toString());
								// Message 5 goes to OrderListActivity's static handler only after
								// mCompletedBean holds the parsed list, so the list is in place
								// before the message is queued.
								OrderListActivity.setHandler.sendEmptyMessage(5);
								mgetDialog.dismiss();
								SearchSelectActivity.this.finish();
							}else{
								setHandler.sendEmptyMessage(1);
							}
				}else{
					setHandler.sendEmptyMessage(2);
				}
			}
		}.start();
		
	}
	/**
	 * Unfiltered fetch for permission "3" with DISPATCHER_BACK_REGISTE; same steps as
	 * getAllResultThread3 but against URL_GET_RETURN.
	 */
	private void getAllResultThread2() {
		mgetDialog = new getResultdialog(SearchSelectActivity.this);	
		mgetDialog.show();
	    String IP;
		if(!prefs.getString("ip", "").isEmpty()){
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		}else{
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		final String baseUrl = IP;
		new Thread() {
			public void run() {
				HttpUtils mHttpUtils = new HttpUtils();
				String result = mHttpUtils.getHttpEntityByGet(baseUrl + "/"+ Global.URL_GET_RETURN+ "?access_token="
						        + prefs.getString("token", "")+"&user=&start_time=&since_id=0");
			    Log.i("zxdurl", Global.URL_GET_RETURN+ "?access_token="
						        +"&user=&start_time=&since_id=0");
				Log.i("zxdJson", String.valueOf(result));
				if(result!=null){
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.has("result")) {
							JSONObject job = jsonObject.getJSONObject("result");
							code= job.getString("resultCode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setHandler.sendEmptyMessage(2);
						return;
					}
							// With resultCode "0" the list comes from getCompletedResult. With
							// "10013" message 3 is sent and the thread returns. With any other
							// code, such as "1", the list becomes null and message 1 follows.
							if("0".equals(code)){
								mCompletedBean = ParseJson.getCompletedResult(result);
						    }else{
						    mCompletedBean = null;
						    if("10013".equals(code)){
						    	setHandler.sendEmptyMessage(3);
						    	return;
						    }
							}
							if(mCompletedBean!=null){
								Log.i("zxdm", mCompletedBean.toString());
								OrderListActivity.setHandler.sendEmptyMessage(5);
								mgetDialog.dismiss();
								SearchSelectActivity.this.finish();
							}else{
								setHandler.sendEmptyMessage(1);
							}
				}else{
					setHandler.sendEmptyMessage(2);
				}
			}
		}.start();
		
	}
	/**
	 * Filtered search for permission "3" with DISPATCHER_PUT_CAR against URL_GET_APPROVED. The
	 * reply arrives as a JSONObject and is parsed with ParseJson.getCompletedResult1.
	 */
	private void OkThread3() {
		mgetDialog = new getResultdialog(SearchSelectActivity.this);	
		mgetDialog.show();
	    String IP;
		if(!prefs.getString("ip", "").isEmpty()){
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		}else{
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
	    // With start S and end E this gives "S@E". With start S and a blank end it gives "S@",
	    // which the check below turns into "", so a half-filled range sends no time filter.
	    time = et_start_time.getText().toString().trim()+"@"+ et_end_time.getText().toString().trim();
	    Log.i("zxdtime",time);
		if(et_start_time.getText().toString().trim().isEmpty()||et_end_time.getText().toString().trim().isEmpty()){
			time="";
		}
		// Only the name goes through Uri.encode, which percent-escapes spaces and non-ASCII text;
		// an empty name gives "user=" with no value.
		String url=IP + "/" + Global.URL_GET_APPROVED+ "?access_token="
		+ prefs.getString("token", "")+"&user="+Uri.encode(et_name.getText().toString())+"&start_time="+time+"&since_id=0";
		AsyncHttpClient mAyncHttpClient = new AsyncHttpClient();
		mAyncHttpClient.get(url, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					org.json.JSONObject response) {
				Log.i("zxdrsp", String.valueOf(response));
				if(response!=null&&response.has("result")){
					try {
						JSONObject job = response.getJSONObject("result");
						code= job.getString("resultCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
							if("0".equals(code)){
								// getCompletedResult1 takes the already parsed JSONObject, while
								// the threaded variants pass the raw string to getCompletedResult.
								mCompletedBean = ParseJson.getCompletedResult1(response);
						    }else{
						    mCompletedBean = null;
						    if("10013".equals(code)){
						    	setHandler.sendEmptyMessage(3);
						    	return;
						    }
							}
							if(mCompletedBean!=null){
								Log.i("zxdm", mCompletedBean.toString());
								OrderListActivity.setHandler.sendEmptyMessage(5);
								mgetDialog.dismiss();
								SearchSelectActivity.this.finish();
							}else{
								setHandler.sendEmptyMessage(1);
							}
				}
			}
			// Called when the request fails and any error body parses as a JSON object; posts
			// message 2 so the handler closes the wait dialog and shows the failure toast.
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				setHandler.sendEmptyMessage(2);
			}

			// A failure whose body is not JSON is forwarded to the overload above with a null
			// object, so both failure kinds end in message 2.
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					String responseString, java.lang.Throwable throwable) {
				onFailure(statusCode, headers, throwable, (org.json.JSONObject) null);
			}
		});
	
	}
	/**
	 * Filtered search for permission "3" with DISPATCHER_BACK_REGISTE against URL_GET_RETURN;
	 * otherwise it follows the same steps as OkThread3.
	 */
	private void OkThread2() {
		mgetDialog = new getResultdialog(SearchSelectActivity.this);	
		mgetDialog.show();
	    String IP;
		if(!prefs.getString("ip", "").isEmpty()){
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		}else{
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
	    time = et_start_time.getText().toString().trim()+"@"+ et_end_time.getText().toString().trim();
	    Log.i("zxdtime",time);
		if(et_start_time.getText().toString().trim().isEmpty()||et_end_time.getText().toString().trim().isEmpty()){
			time="";
		}
		String url=IP + "/" + Global.URL_GET_RETURN+ "?access_token="
		+ prefs.getString("token", "")+"&user="+Uri.encode(et_name.getText().toString())+"&start_time="+time+"&since_id=0";
		AsyncHttpClient mAyncHttpClient = new AsyncHttpClient();
		mAyncHttpClient.get(url, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					org.json.JSONObject response) {
				Log.i("zxdrsp", String.valueOf(response));
				if(response!=null&&response.has("result")){
					try {
						JSONObject job = response.getJSONObject("result");
						code= job.getString("resultCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
							if("0".equals(code)){
								mCompletedBean = ParseJson.getCompletedResult1(response);
						    }else{
						    mCompletedBean = null;
						    if("10013".equals(code)){
						    	setHandler.sendEmptyMessage(3);
						    	return;
						    }
							}
							if(mCompletedBean!=null){
								Log.i("zxdm", mCompletedBean.toString());
								OrderListActivity.setHandler.sendEmptyMessage(5);
								mgetDialog.dismiss();
								SearchSelectActivity.this.finish();
							}else{
								setHandler.sendEmptyMessage(1);
							}
				}
			}
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				setHandler.sendEmptyMessage(2);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					String responseString, java.lang.Throwable throwable) {
				onFailure(statusCode, headers, throwable, (org.json.JSONObject) null);
			}
		});
	
	}
	/**
	 * Unfiltered fetch for permission "2" against URL_GETAPPLIED. Unlike getAllResultThread2 and
	 * 3, the base address is chosen inside the worker thread, so no final copy is needed.
	 */
	private void getAllResultThread1() {
		mgetDialog = new getResultdialog(SearchSelectActivity.this);	
		mgetDialog.show();
		
		new Thread() {
			public void run() {
				 String IP;
					if(!prefs.getString("ip", "").isEmpty()){
						IP = prefs.getString("ip", "");
						Log.i("zxdIP", IP);
					}else{
						IP = Global.URL_IP;
						Log.i("zxdIP1", IP);
					}
				HttpUtils mHttpUtils = new HttpUtils();
				String result = mHttpUtils.getHttpEntityByGet(IP + "/"+ Global.URL_GETAPPLIED+ "?access_token="
						+ prefs.getString("token", "")+"&user=&start_time=&since_id=0");
				Log.i("zxdurl", Global.URL_GETAPPLIED+ "?access_token="
						+"&user=&start_time=&since_id=0");
				Log.i("zxdJson", String.valueOf(result));
				if(result!=null){
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.has("result")) {
							JSONObject job = jsonObject.getJSONObject("result");
							code= job.getString("resultCode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setHandler.sendEmptyMessage(2);
						return;
					}
							// The same three-way outcome as the other threaded variants: "0"
							// parses, "10013" forces a new login, anything else reports no data.
							if("0".equals(code)){
								mCompletedBean = ParseJson.getCompletedResult(result);
						    }else{
						    mCompletedBean = null;
						    if("10013".equals(code)){
						    	setHandler.sendEmptyMessage(3);
						    	return;
						    }
							}
							if(mCompletedBean!=null){
								Log.i("zxdm", mCompletedBean.toString());
								OrderListActivity.setHandler.sendEmptyMessage(5);
								mgetDialog.dismiss();
								SearchSelectActivity.this.finish();
							}else{
								setHandler.sendEmptyMessage(1);
							}
				}else{
					setHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
    /**
     * Filtered search for permission "2" against URL_GETAPPLIED, built the same way as OkThread.
     */
    private void OkThread1() {
    	mgetDialog = new getResultdialog(SearchSelectActivity.this);	
		mgetDialog.show();
        String IP;
		if(!prefs.getString("ip", "").isEmpty()){
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		}else{
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
	    // Fields are read when the method runs, so the request reflects the form at the moment of
	    // the tap.
	    time = et_start_time.getText().toString().trim()+"@"+ et_end_time.getText().toString().trim();
	    Log.i("zxdtime",time);
		if(et_start_time.getText().toString().trim().isEmpty()||et_end_time.getText().toString().trim().isEmpty()){
			time="";
		}
		String url=IP + "/" + Global.URL_GETAPPLIED+ "?access_token="
		+ prefs.getString("token", "")+"&user="+Uri.encode(et_name.getText().toString())+"&start_time="+time+"&since_id=0";
		AsyncHttpClient mAyncHttpClient = new AsyncHttpClient();
		mAyncHttpClient.get(url, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					org.json.JSONObject response) {
				Log.i("zxdrsp", String.valueOf(response));
				if(response!=null&&response.has("result")){
					try {
						JSONObject job = response.getJSONObject("result");
						code= job.getString("resultCode");
					} catch (JSONException e) {
						e.printStackTrace();
					}
							if("0".equals(code)){
								mCompletedBean = ParseJson.getCompletedResult1(response);
						    }else{
						    mCompletedBean = null;
						    if("10013".equals(code)){
						    	setHandler.sendEmptyMessage(3);
						    	return;
						    }
							}
							if(mCompletedBean!=null){
								Log.i("zxdm", mCompletedBean.toString());
								OrderListActivity.setHandler.sendEmptyMessage(5);
								mgetDialog.dismiss();
								SearchSelectActivity.this.finish();
							}else{
								setHandler.sendEmptyMessage(1);
							}
				}
			}
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				setHandler.sendEmptyMessage(2);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					String responseString, java.lang.Throwable throwable) {
				onFailure(statusCode, headers, throwable, (org.json.JSONObject) null);
			}
		});
	}
	/**
	 * Unfiltered fetch for permission "1" against URL_GETCOMPLETED, with the address chosen inside
	 * the worker thread like getAllResultThread1.
	 */
	private void getAllResultThread() {
		mgetDialog = new getResultdialog(SearchSelectActivity.this);	
		mgetDialog.show();
		new Thread() {
			public void run() {
				 String IP;
					if(!prefs.getString("ip", "").isEmpty()){
						IP = prefs.getString("ip", "");
						Log.i("zxdIP", IP);
					}else{
						IP = Global.URL_IP;
						Log.i("zxdIP1", IP);
					}
				HttpUtils mHttpUtils = new HttpUtils();
				String result = mHttpUtils.getHttpEntityByGet(IP + "/"+ Global.URL_GETCOMPLETED+ "?access_token="
						+ prefs.getString("token", "")+"&user=&start_time=&since_id=0");
				Log.i("zxdurl", Global.URL_GETCOMPLETED+ "?access_token="
						+"&user=&start_time=&since_id=0");
				Log.i("zxdJson", String.valueOf(result));
				if(result!=null){
					try {
						JSONObject jsonObject = new JSONObject(result);
						if (jsonObject.has("result")) {
							JSONObject job = jsonObject.getJSONObject("result");
							code= job.getString("resultCode");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						setHandler.sendEmptyMessage(2);
						return;
					}
							if("0".equals(code)){
								mCompletedBean = ParseJson.getCompletedResult(result);
						    }else{
						    mCompletedBean = null;
						    if("10013".equals(code)){
						    	setHandler.sendEmptyMessage(3);
						    	return;
						    }
							}
							if(mCompletedBean!=null){
								Log.i("zxdm", mCompletedBean.toString());
								OrderListActivity.setHandler.sendEmptyMessage(5);
								mgetDialog.dismiss();
								SearchSelectActivity.this.finish();
							}else{
								setHandler.sendEmptyMessage(1);
							}
				}else{
					setHandler.sendEmptyMessage(2);
				}
			}
		}.start();
	}
	/**
	 * Filtered search for permission "1" against URL_GETCOMPLETED, sending the typed name, the
	 * time range and since_id=0.
	 */
	private void OkThread() {
		mgetDialog = new getResultdialog(SearchSelectActivity.this);	
		mgetDialog.show();
         String IP;
		if(!prefs.getString("ip", "").isEmpty()){
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		}else{
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
	    // time range is sent as "start@end", or empty when either end is missing
	    time = et_start_time.getText().toString().trim()+"@"+ et_end_time.getText().toString().trim();
	    Log.i("zxdtime",time);
	    if(et_start_time.getText().toString().trim().isEmpty()||et_end_time.getText().toString().trim().isEmpty()){
				time="";
			}
		String url=IP + "/" + Global.URL_GETCOMPLETED+ "?access_token="
		+ prefs.getString("token", "")+"&user="+Uri.encode(et_name.getText().toString())+"&start_time="+time+"&since_id=0";
		// get returns at once; the response handler runs later and picks the outcome from
		// resultCode the same way as the threaded variants.
		AsyncHttpClient mAyncHttpClient = new AsyncHttpClient();
		mAyncHttpClient.get(url, new JsonHttpResponseHandler() {
			public void onSuccess(int statusCode, org.apache.http.Header[] headers,
					org.json.JSONObject response) {
				   Log.i("zxdrsp", String.valueOf(response));
					if(response!=null&&response.has("result")){
						try {
							JSONObject job = response.getJSONObject("result");
							code= job.getString("resultCode");
						} catch (JSONException e) {
							e.printStackTrace();
						}
								if("0".equals(code)){
									mCompletedBean = ParseJson.getCompletedResult1(response);
							    }else{
							    mCompletedBean = null;
							    if("10013".equals(code)){
							    	setHandler.sendEmptyMessage(3);
							    	return;
							    }
								}
								if(mCompletedBean!=null){
									Log.i("zxdm", mCompletedBean.toString());
									OrderListActivity.setHandler.sendEmptyMessage(5);
									mgetDialog.dismiss();
									SearchSelectActivity.this.finish();
								}else{
									setHandler.sendEmptyMessage(1);
								}
					}
			}
			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					java.lang.Throwable throwable,
					org.json.JSONObject errorResponse) {
				setHandler.sendEmptyMessage(2);
			}

			@Override
			public void onFailure(int statusCode, org.apache.http.Header[] headers,
					String responseString, java.lang.Throwable throwable) {
				onFailure(statusCode, headers, throwable, (org.json.JSONObject) null);
			}
		});
	}
	/**
	 * Opens the date-time dialog for the end field: dosn1 receives the chosen text and dosn2 only
	 * closes the dialog.
	 */
	private void mSearchDialog1() {
		mDialog = new SearchSelectDialog(this);
		mDialog.show();
	
		mDialog.setOnClickListener(new SearchSelectDialog.SetOnClickListenerInterface() {
			@Override
			public void dosn2() {
				mDialog.dismiss();
			}
			@Override
			@SuppressLint("SimpleDateFormat")
			public void dosn1(String data) {
				// The text must begin with the pattern yyyy-MM-dd HH:mm; DateFormat.parse stops
				// after a match and ignores any trailing characters.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date;
				try {
					// Only a successful parse closes the dialog and fills the field. On
					// ParseException the dialog stays open and the field keeps its old text. The
					// parsed Date is used only for logging, and the field holds the original
					// string.
					date = sdf.parse(data);
					mDialog.dismiss();
					et_end_time.setText(data);
					Log.i("zxddata", date.toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Opens the same date-time dialog for the start field, writing an accepted value into
	 * et_start_time.
	 */
	private void mSearchDialog() {
		mDialog = new SearchSelectDialog(this);
		mDialog.show();
		mDialog.setOnClickListener(new SearchSelectDialog.SetOnClickListenerInterface() {
			@Override
			public void dosn2() {
				mDialog.dismiss();
			}
			@Override
			@SuppressLint("SimpleDateFormat")
			public void dosn1(String  data){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date;
				try {
					// The same rule as the end-time dialog: text that does not start with a date
					// and minute-level time is rejected and leaves the dialog open.
					date = sdf.parse(data);
					mDialog.dismiss();
					et_start_time.setText(data);
					Log.i("zxddata", date.toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
