/*
 * Handles push SDK callbacks: binding records the channel id, and each pass-through message
 * addressed to the logged-in user is stored locally and followed by an order lookup. onMessage
 * parses the message JSON into static fields and compares its userId with the "id" preference. On
 * a match it saves the message through QueryDAO, starts getData and signals MainActivity and, when
 * open, PushActivity. getData's asynchronous response goes to the handler created in onMessage,
 * which on success runs SendData to copy the parsed order into the public static fields. onMessage
 * must run before getData, since it sets the context, preferences and handler these use.
 */
package com.ha.governmentcar.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.db.QueryDAO;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.MainActivity;
import com.ha.governmentcar.ui.PushActivity;
import com.ha.governmentcar.util.ParseJson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPushMessageReceiver extends PushMessageReceiver {
	/** TAG to Log */
	public static final String TAG = MyPushMessageReceiver.class
			.getSimpleName();
	/**
	 * Static copies of the last parsed message; they persist across receiver instances until the
	 * next message overwrites them.
	 */
	public static String description;
	public static String title;
	public static String type;
	public static String userId;
	public static String time;
	public static String mMessage;
	/**
	 * Both are set in onMessage; getData and the handler read them, so neither may run before a
	 * message arrives.
	 */
	private Context mContext;
	private SharedPreferences prefs;
	private static int num = 0;
	/**
	 * Filled by getData's response and read by SendData on the handler; both run against this same
	 * instance.
	 */
	private CompletedBean mCompletedBean = new CompletedBean();
	public static Handler sethandler;
	/**
	 * Order details copied from mCompletedBean by SendData; they stay empty strings until a lookup
	 * succeeds, then keep the latest order's values.
	 */
	public static String application_id = "";
	public static String status = "";
	public static String applier = "";
	public static String applier_id = "";
	public static String applier_mobile = "";
	public static String department = "";
	public static String level = "";
	public static String user = "";
	public static String mobile = "";
	public static String model = "";
	public static String area = "";
	public static String number = "";
	public static String start_time = "";
	public static String end_time = "";
	public static String start_point = "";
	public static String end_point = "";
	public static String reason = "";
	public static String comment = "";
	public static String value = "";
	String mResultCode = "";
	/**
	 * 调用PushManager.startWork后，sdk将对push
	 * server发起绑定请求，这个过程是异步的。绑定请求的结果通过onBind返回。
	 *
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id。在追查问题时有用；
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		Log.d(TAG, responseString);
		// Stored even when errorCode is non-zero, in which case the channel id is null.
		Global.ChannelId =channelId;
		
		if (errorCode == 0) {
			// 绑定成功
			Log.d(TAG, "绑定成功");
		}
	}
	/**
	 * 接收透传推送 (消息推送的消息）
	 *
	 * @param context
	 *            推送的应用的上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		mContext = context;
		prefs=PreferenceManager.getDefaultSharedPreferences(context);

		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		Log.i("zxdctxx", messageString);
		// Rebuilt on every message; the no-argument Handler binds to the calling thread's looper,
		// and what 0 runs SendData while 1 shows a no-order toast.
		sethandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 0:
					SendData();
					break;
				case 1:
					Toast.makeText(mContext, "查无订单数据", Toast.LENGTH_SHORT).show();
					break;

				}
			};
		};
		if (message != null) {
			try {
				JSONObject obj = new JSONObject(message);
				title = obj.getString("title");
				description = obj.getString("description");
				// a message without custom content names no user: keep nothing of an earlier one
				userId = null;
				time = null;
				type = null;
				if (obj.has("custom_content")) {
					JSONObject object = obj.getJSONObject("custom_content");
					userId = object.getString("userId");
					time = object.getString("date");
					type = object.getString("type");
				}
				// When custom_content was absent userId is null, so equals returns false and the
				// message is neither saved nor looked up; a missing "id" preference compares as
				// the empty string.
				if(prefs.getString("id","").equals(userId)){
					QueryDAO.getInstance(context).inPushUpDate(title, time, description,userId, 0);
					// getData returns before its response arrives, so the two handler messages
					// below are posted before SendData has refreshed the static order fields.
					getData();
					MainActivity.sethandler.sendEmptyMessage(0);
					if(PushActivity.mhandler!=null){
						PushActivity.mhandler.sendEmptyMessage(0);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * 接收通知到达的函数。
	 *
	 * @param context
	 *            推送的应用的上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d(TAG, notifyString);
	}

	private void getData() {//获取网络数据
		String IP1;
		// A non-empty "ip" preference overrides Global.URL_IP as the base address.
		if(!prefs.getString("ip","").isEmpty()){
			IP1=prefs.getString("ip","");
			Log.i("zxdIP",IP1);
		}else{
			IP1 = Global.URL_IP;
			Log.i("zxdIP1",IP1);
		}
		RequestParams rp = new RequestParams();
		// The message title is sent as the application id together with the stored "token";
		// without a title the request goes out with no parameters.
		if (title != null) {
			rp.add("access_token",prefs.getString("token",""));
			rp.add("application_id", title);
		}
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(IP1+"/"+ Global.URL_GET_APPLICATIONINFO, rp, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				Log.i("1111",response.toString());
				try {
					mResultCode = response.getJSONObject("result").getString("resultCode");
					Log.i("1111",mResultCode);
					// Only result code "0" reaches the handler; any other code ends here with no
					// message, and a response lacking "result" throws into the catch below.
					if(mResultCode.equals("0")){
						mCompletedBean = ParseJson.getDispatcherResult1(response);
						Log.i("11111111", String.valueOf(mCompletedBean));
						// A null bean from the parser yields message 1, so the user sees the
						// no-order toast and the static fields keep their earlier values.
						if(mCompletedBean != null){
							sethandler.sendEmptyMessage(0);
						}else{
							sethandler.sendEmptyMessage(1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable) {
				Log.i("statusCode", statusCode + "");
				Log.i("headers", headers + "");
				Log.i("throwable", throwable + "");
			}
		});

	}

	/**
	 * Runs on sethandler after a successful lookup; mCompletedBean is non-null here because
	 * message 0 is only sent when the parser returned a bean.
	 */
	private void SendData() {
		application_id = mCompletedBean.getApplication_id();
		status = mCompletedBean.getStatus();
		applier = mCompletedBean.getApplier();
		applier_id = mCompletedBean.getApplier_id();
		applier_mobile = mCompletedBean.getApplier_mobile();
		department = mCompletedBean.getDepartment();
		level = mCompletedBean.getLevel();
		user = mCompletedBean.getUser();
		mobile = mCompletedBean.getMobile();
		model = mCompletedBean.getModel();
		area = mCompletedBean.getArea();
		number = mCompletedBean.getNumber();
		start_time = mCompletedBean.getStart_time();
		end_time = mCompletedBean.getEnd_time();
		start_point = mCompletedBean.getStart_point();
		end_point = mCompletedBean.getEnd_point();
		reason = mCompletedBean.getReason();
		comment = mCompletedBean.getComment();
		value = mCompletedBean.getValue();
		Log.i("000", application_id + status + applier + applier_id);
	}

	/**
	 * 接收通知点击的函数。 注：推送通知被用户点击前，不会进入该函数。
	 *
	 * @param context
	 *            推送的应用的上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串。
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "通知点击 title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		Log.d(TAG, notifyString);
		// Only forwards what 4 to MainActivity's handler; the notification's own text is just
		// logged.
		MainActivity.sethandler.sendEmptyMessage(4);
	}

	/**
	 * Tag and unbind results are ignored.
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {

	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {

	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {

	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {

	}

	private void updateContent(Context context) {

	}


	@SuppressLint("SimpleDateFormat")
	public static String getStringDate() {
		// Formats the current time in the default time zone as year-month-day, with a four-digit
		// year and two-digit month and day.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		String str = formatter.format(curDate);
		return str;
	}
}
