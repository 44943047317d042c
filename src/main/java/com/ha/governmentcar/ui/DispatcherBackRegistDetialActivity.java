/*
 * Shows one order passed in as the "bean" extra and lets the dispatcher confirm its return through
 * a single request. launch serializes the order into the Intent, onCreate reads it back, and
 * setViews fills the labels and decides whether the button appears. returnCheck runs only on
 * click. On a 0 answer the order list, if it is open, is asked to refresh before this page closes.
 * 10013 clears the login state, and any other code shows the server's msg.
 */
package com.ha.governmentcar.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.ha.governmentcar.util.GetMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 还车登记详情（调度）：显示已交车的订单；状态 9（交车）时可确认还车（returnChecking），
 * 成功后通知订单列表刷新（消息 4）并关闭。
 */
public class DispatcherBackRegistDetialActivity extends Activity implements View.OnClickListener {
	private SharedPreferences prefs;
	private CompletedBean bean;
	private ImageView back;
	private Button btn_sure;
	private getResultdialog mgetDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_back_regist_detial);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		bean = (CompletedBean) getIntent().getSerializableExtra("bean");
		setViews();
	}

	private void setViews() {
		back = (ImageView) findViewById(R.id.back);
		((TextView) findViewById(R.id.title)).setText("还车登记");
		btn_sure = (Button) findViewById(R.id.btn_sure);
		back.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		// The button starts hidden, so a missing bean or any status other than "9" leaves it
		// hidden.
		btn_sure.setVisibility(View.GONE);
		// Without a bean the labels keep their layout text, and the button stays hidden, so
		// nothing can be submitted.
		if (bean == null) {
			return;
		}
		setText(R.id.tv_application_id, bean.getApplication_id());
		setText(R.id.tv_name, bean.getUser());
		setText(R.id.tv_tel, bean.getMobile());
		setText(R.id.tv_department, bean.getDepartment());
		// Only the model and the status are translated through GetMap. The other fields are shown
		// exactly as received.
		setText(R.id.tv_type, GetMap.toFormartResult(bean.getModel()));
		setText(R.id.tv_start, bean.getStart_point());
		setText(R.id.tv_end, bean.getEnd_point());
		setText(R.id.tv_go_time, bean.getStart_time());
		setText(R.id.tv_back_time, bean.getEnd_time());
		setText(R.id.tv_status, GetMap.toFormartStatusResult(bean.getStatus()));
		// Putting the literal first in the comparison makes a null status count as "not 9" instead
		// of throwing.
		if ("9".equals(bean.getStatus())) {
			btn_sure.setVisibility(View.VISIBLE);
		}
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_sure:
			returnCheck();
			break;
		}
	}

	/** 确认还车：9 -> 10 */
	private void returnCheck() {
		// A new dialog is made on each call. failed() dismisses this same field, so it must be set
		// before the request starts.
		mgetDialog = new getResultdialog(this);
		mgetDialog.show();
		// An empty or missing "ip" preference falls back to Global.URL_IP.
		String IP;
		if (!prefs.getString("ip", "").isEmpty()) {
			IP = prefs.getString("ip", "");
			Log.i("zxdIP", IP);
		} else {
			IP = Global.URL_IP;
			Log.i("zxdIP1", IP);
		}
		RequestParams rp = new RequestParams();
		rp.add("access_token", prefs.getString("token", ""));
		// bean is non-null here, because the button only becomes visible after setViews has passed
		// its null check.
		rp.add("application_id", bean.getApplication_id());
		new AsyncHttpClient().get(IP + "/" + Global.URL_RETURN_CHECK, rp, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				mgetDialog.dismiss();
				// Unlike the car and driver list, this answer's resultCode is read at the top
				// level of the response, not inside a "result" object.
				String code = response.optString("resultCode");
				if ("0".equals(code)) {
					Toast.makeText(DispatcherBackRegistDetialActivity.this, "还车确认成功",
							Toast.LENGTH_SHORT).show();
					// The order list may not be open, hence the null check before sending message
					// 4.
					if (OrderListActivity.setHandler != null) {
						OrderListActivity.setHandler.sendEmptyMessage(4);
					}
					finish();
				} else if ("10013".equals(code)) {
					Toast.makeText(DispatcherBackRegistDetialActivity.this, "信息失效，请重新登录",
							Toast.LENGTH_SHORT).show();
					LoginActivity.type = 1;
					LoginActivity.code = 0;
					// commit writes mfirst synchronously, before LoginActivity starts.
					SharedPreferences.Editor pEditor = prefs.edit();
					pEditor.putInt("mfirst", 0);
					pEditor.commit();
					startActivity(new Intent(DispatcherBackRegistDetialActivity.this, LoginActivity.class));
					// MainActivity.sethandler is not null-checked here, so MainActivity must
					// exist.
					MainActivity.sethandler.sendEmptyMessage(3);
					finish();
				} else {
					Toast.makeText(DispatcherBackRegistDetialActivity.this,
							response.optString("msg", "还车确认失败"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				failed(throwable);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				failed(throwable);
			}
		});
	}

	private void failed(Throwable throwable) {
		Log.i("throwable", throwable + "");
		mgetDialog.dismiss();
		Toast.makeText(this, "连接服务器失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	public static void launch(Context context, CompletedBean bean) {
		// The order goes in under "bean", the key onCreate reads, and it is serialized into the
		// Intent along with it.
		Intent intent = new Intent(context, DispatcherBackRegistDetialActivity.class);
		intent.putExtra("bean", bean);
		context.startActivity(intent);
	}
}
