/*
 * Shows one car request's details to a dispatcher and acts on it by status. onCreate reads an int
 * "state" extra: 1 fills the screen from the static fields of MyPushMessageReceiver, and anything
 * else fills it from a CompletedBean extra; both routes go through a setViews variant that shows
 * or hides the button row, then a setData variant. The confirm button opens
 * DispatcherStartPutCarActivity, while the cancel and stop buttons confirm in a dialog and send
 * status 5 or 6 through dispatch or dispatch1. The static disHandle lets the start screen close
 * this one after a successful dispatch, and each parsed server reply sends message 4 to
 * OrderListActivity.setHandler.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.push.MyPushMessageReceiver;
import com.ha.governmentcar.ui.view.ExamineBHDialog;
import com.ha.governmentcar.ui.view.MyErrorDialog;
import com.ha.governmentcar.util.GetMap;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherPutCarDetialActivity extends Activity {

    private ImageView ivBack;
    private Button btnSure, btnStop, btnCancel;
    private TextView tvId, tvName, tv_ycrdw, tvType, tvStart, tvEnd,
            tvGoTime, tvBackTime;
    /**
     * 0 unless the launching Intent carries "state"; launch() never sets it, so only other callers
     * can reach the push path (1). It also decides where Back goes.
     */
    private int mState;
    private SharedPreferences prefs;
    private MyErrorDialog myerrordialog;
    private LinearLayout ll_btn;
    /**
     * Order id sent with every request and passed to the start screen; setListeners captures its
     * value at the time it is called, so later changes to this field do not reach the buttons.
     */
    private String application_id;
    /**
     * Static so DispatcherStartPutCarActivity can reach it; it is null until the first onCreate
     * and afterwards points at the handler of the most recently created instance.
     */
    public static Handler disHandle;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_put_car_detial1);

        Intent intent = getIntent();
        // A missing extra gives 0, which selects the bean path below.
        mState = intent.getIntExtra("state", 0);
        CompletedBean bean = (CompletedBean) intent.getSerializableExtra("bean");
        if (bean != null) {
            // The id that every button sends: the bean's, or on the push path the pushed order's.
            application_id = bean.getApplication_id();
        }
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Push path: the bean, if any, is not used for display, and its id is overwritten by the
        // pushed one.
        if (mState == 1) {
            application_id = MyPushMessageReceiver.application_id;
            setViews();
            setData();
        } else {
            if (bean != null) {
                setViews(bean);
                setData(bean);
            }
        }
        // Must follow setViews, which is what assigns the button fields the listeners attach to.
        setListeners(application_id);
        // Message 1 comes from DispatcherStartPutCarActivity after the server accepts a dispatch:
        // the order list is sent message 4 and this screen closes.
        disHandle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        OrderListActivity.setHandler
                                .sendEmptyMessage(4);
                        finish();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Binds the views for the push path and sets the button row from MyPushMessageReceiver.status:
     * "2" enables all three buttons, "4" greys out and disables cancel, "5" leaves only stop
     * usable, and "6" or any other value hides the row. For example, a pushed status of "4" shows
     * confirm and stop in their colours and cancel grey.
     */
    @SuppressLint("NewApi")
    private void setViews() {

        ivBack = (ImageView) findViewById(R.id.back);
        ((TextView) findViewById(R.id.title)).setText("派车详情");
        tvId = (TextView) findViewById(R.id.tv_application_id); // 申请单号
        tvName = (TextView) findViewById(R.id.tv_name); // 申请人
        tv_ycrdw = (TextView) findViewById(R.id.tv_ycrdw); // 申请人用车单位
        tvType = (TextView) findViewById(R.id.tv_type); // 车类型
        tvStart = (TextView) findViewById(R.id.tv_start); // 出发
        tvEnd = (TextView) findViewById(R.id.tv_end); // 目的地
        tvGoTime = (TextView) findViewById(R.id.tv_go_time); // 出发时间
        tvBackTime = (TextView) findViewById(R.id.tv_back_time); // 返回时间
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnStop = (Button) findViewById(R.id.btn_stop);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        // Compared with equals on the static field, so status must be non-null before this runs.
        if (MyPushMessageReceiver.status.equals("2")) {
            ll_btn.setVisibility(View.VISIBLE);
            btnSure.setEnabled(true);
            btnCancel.setEnabled(true);
            btnStop.setEnabled(true);
            // setBackground needs API 16, which is why the method carries the NewApi suppression.
            btnSure.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_corner_car));
            btnCancel.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_green_car));
            btnStop.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_red));
        } else if (MyPushMessageReceiver.status.equals("4")) {
            ll_btn.setVisibility(View.VISIBLE);
            btnSure.setEnabled(true);
            btnCancel.setEnabled(false);
            btnStop.setEnabled(true);
            btnSure.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_corner_car));
            btnCancel.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            btnStop.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_red));
        } else if (MyPushMessageReceiver.status.equals("5")) {
            ll_btn.setVisibility(View.VISIBLE);
            btnSure.setEnabled(false);
            btnCancel.setEnabled(false);
            btnStop.setEnabled(true);
            btnSure.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            btnCancel.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            btnStop.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_red));
        } else if (MyPushMessageReceiver.status.equals("6")) {
            ll_btn.setVisibility(View.GONE);
        } else {
            ll_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the pushed fields into the text views; model and level go through GetMap formatters,
     * and unlike setData(bean) the level is formatted without first checking for Chinese text.
     */
    private void setData() {
        tvId.setText(MyPushMessageReceiver.application_id);
        tvName.setText(MyPushMessageReceiver.user);
        tvType.setText(GetMap.toFormartResult(MyPushMessageReceiver.model));
        tv_ycrdw.setText(GetMap.toFormart(MyPushMessageReceiver.level));
        tvStart.setText(MyPushMessageReceiver.start_point);
        tvEnd.setText(MyPushMessageReceiver.end_point);
        tvGoTime.setText(MyPushMessageReceiver.start_time);
        tvBackTime.setText(MyPushMessageReceiver.end_time);

    }

    /**
     * Wires the four controls; each action uses the application_id passed in here rather than the
     * field.
     */
    private void setListeners(final String application_id) {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mState == 1) {
                    startActivity(new Intent(DispatcherPutCarDetialActivity.this,
                            MainActivity.class));
                    finish();
                } else {
                    finish();
                }
            }
        });

        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirming does not close this screen; DispatcherStartPutCarActivity closes it
                // later through disHandle message 1 when the server accepts.
                DispatcherStartPutCarActivity.launch(
                        DispatcherPutCarDetialActivity.this, application_id);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reject: the dialog's dosn callback hands back the reason text, which dispatch
                // sends with status 5; dosn1 only closes the dialog.
                final ExamineBHDialog dialog = new ExamineBHDialog(DispatcherPutCarDetialActivity.this);
                dialog.show();
                dialog.setOnClickListener(new ExamineBHDialog.onClickListenerInterface() {
                    @Override
                    public void dosn1() {
                        dialog.dismiss();
                    }

                    @Override
                    public void dosn(String result) {
                        dialog.dismiss();
                        dispatch(application_id, "5", result);
                    }
                });
            }
        });
        btnStop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stop asks for confirmation in MyErrorDialog, and only its dosn callback sends
                // status 6; the dialog is kept in a field so the callbacks can dismiss it.
                myerrordialog = new MyErrorDialog(DispatcherPutCarDetialActivity.this);
                myerrordialog.show();
                myerrordialog.setOnClickListener(new MyErrorDialog.SetOnClickListenerInterface() {

                    @Override
                    public void dosn1() {
                        myerrordialog.dismiss();
                    }

                    @Override
                    public void dosn() {
                        myerrordialog.dismiss();
                        dispatch1(application_id, "6");
                    }
                });
            }
        });
    }
    /**
     * Sends the stop request as a GET to IP/URL_PUT_CAR with the token, status, order id, car_id
     * and driver_id both fixed at "1", and the saved username; unlike dispatch it sends no
     * final_rejection.
     */
    private void dispatch1(String application_id, String status) {
        RequestParams rp = new RequestParams();
        rp.add("access_token", prefs.getString("token", ""));
        rp.add("status", status);
        rp.add("application_id", application_id);
        rp.add("car_id", "1");
        rp.add("driver_id", "1");
        rp.add("dispatched_by", prefs.getString("username", ""));
        // A non-empty "ip" preference wins over Global.URL_IP; an empty or missing saved value
        // falls back to the default.
        String IP = "";
        if (!prefs.getString("ip", "").isEmpty()) {
            IP = prefs.getString("ip", "");
            Log.i("zxdIP", IP);
        } else {
            IP = Global.URL_IP;
            Log.i("zxdIP1", IP);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(IP + "/" + Global.URL_PUT_CAR, rp,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            // resultCode "0" means success; either way the order list gets message
                            // 4 and the screen closes, so only the toast differs.
                            if (response.getString("resultCode").equals("0")) {
                                Toast.makeText(DispatcherPutCarDetialActivity.this, "任务终止", Toast.LENGTH_SHORT)
                                        .show();
                                OrderListActivity.setHandler
                                        .sendEmptyMessage(4);
                            } else {
                                Toast.makeText(DispatcherPutCarDetialActivity.this, "任务终止失败",
                                        Toast.LENGTH_SHORT).show();
                                OrderListActivity.setHandler
                                        .sendEmptyMessage(4);
                            }
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        // A network or HTTP failure is logged and shown; the screen stays open.
                        Log.i("statusCode", statusCode + "");
                        Log.i("headers", headers + "");
                        Log.i("throwable", throwable + "");
                        Toast.makeText(DispatcherPutCarDetialActivity.this, "任务终止失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Plain-text failures reuse the JSON handler; the cast picks the
                        // JSONObject overload among those whose third argument is a Throwable.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }
                });
    }


    /**
     * Same request as dispatch1 plus final_rejection, the reason typed into ExamineBHDialog; it is
     * called with status 5.
     */
    private void dispatch(String application_id, String status,
                          String final_rejection) {
        RequestParams rp = new RequestParams();
        rp.add("access_token", prefs.getString("token", ""));
        rp.add("status", status);
        rp.add("application_id", application_id);
        rp.add("car_id", "1");
        rp.add("driver_id", "1");
        rp.add("dispatched_by", prefs.getString("username", ""));
        rp.add("final_rejection", final_rejection);
        String IP = "";
        if (!prefs.getString("ip", "").isEmpty()) {
            IP = prefs.getString("ip", "");
            Log.i("zxdIP", IP);
        } else {
            IP = Global.URL_IP;
            Log.i("zxdIP1", IP);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(IP + "/" + Global.URL_PUT_CAR, rp,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          JSONObject response) {
                        try {
                            if (response.getString("resultCode").equals("0")) {
                                Toast.makeText(DispatcherPutCarDetialActivity.this, "调度驳回成功", Toast.LENGTH_SHORT)
                                        .show();
                                OrderListActivity.setHandler
                                        .sendEmptyMessage(4);
                            } else {
                                Toast.makeText(DispatcherPutCarDetialActivity.this, "调度驳回失败",
                                        Toast.LENGTH_SHORT).show();
                                OrderListActivity.setHandler
                                        .sendEmptyMessage(4);
                            }
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Unlike a parsed reply, a failure leaves the screen open and sends nothing to
                    // the order list.
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        Log.i("statusCode", statusCode + "");
                        Log.i("headers", headers + "");
                        Log.i("throwable", throwable + "");
                        Toast.makeText(DispatcherPutCarDetialActivity.this, "调度驳回失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }
                });
    }

    /**
     * Fills the views from the bean. The level is shown as is when it already holds Chinese
     * characters and is otherwise run through GetMap.toFormart, so a level already in Chinese is
     * not formatted a second time.
     */
    private void setData(CompletedBean bean) {
        if (bean != null) {
            tvId.setText(bean.getApplication_id());
            tvName.setText(bean.getUser());
            tvType.setText(GetMap.toFormartResult(bean.getModel()));
            if (isContainChinese(bean.getLevel())) {
                tv_ycrdw.setText(bean.getLevel());
            } else {
                tv_ycrdw.setText(GetMap.toFormart(bean.getLevel()));
            }
            tvStart.setText(bean.getStart_point());
            tvEnd.setText(bean.getEnd_point());
            tvGoTime.setText(bean.getStart_time());
            tvBackTime.setText(bean.getEnd_time());
        }

    }

    /**
     * Returns true as soon as find() meets one character in U+4E00 to U+9FA5 anywhere in str; for
     * example "A1局" gives true, while "A1" or "" gives false. A null str throws from matcher.
     */
    public static boolean isContainChinese(String str) {

        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");

        Matcher m = p.matcher(str);

        if (m.find()) {

            return true;

        }

        return false;

    }

    /**
     * Same binding and button rules as setViews(), but driven by bean.getStatus(); a null bean
     * falls to the last branch and hides the row.
     */
    @SuppressLint("NewApi")
    private void setViews(CompletedBean bean) {

        ivBack = (ImageView) findViewById(R.id.back);
        ((TextView) findViewById(R.id.title)).setText("派车详情");
        tvId = (TextView) findViewById(R.id.tv_application_id); // 申请单号
        tvName = (TextView) findViewById(R.id.tv_name); // 申请人
        tvType = (TextView) findViewById(R.id.tv_type); // 车类型
        tvStart = (TextView) findViewById(R.id.tv_start); // 出发
        tvEnd = (TextView) findViewById(R.id.tv_end); // 目的地
        tvGoTime = (TextView) findViewById(R.id.tv_go_time); // 出发时间
        tv_ycrdw = (TextView) findViewById(R.id.tv_ycrdw);
        tvBackTime = (TextView) findViewById(R.id.tv_back_time); // 返回时间
        btnSure = (Button) findViewById(R.id.btn_sure);
        btnStop = (Button) findViewById(R.id.btn_stop);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        if (bean != null && bean.getStatus().equals("2")) {
            ll_btn.setVisibility(View.VISIBLE);
            btnSure.setEnabled(true);
            btnCancel.setEnabled(true);
            btnStop.setEnabled(true);
            btnSure.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_corner_car));
            btnCancel.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_green_car));
            btnStop.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_red));
        } else if (bean != null && bean.getStatus().equals("4")) {
            ll_btn.setVisibility(View.VISIBLE);
            btnSure.setEnabled(true);
            btnCancel.setEnabled(false);
            btnStop.setEnabled(true);
            btnSure.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_corner_car));
            btnCancel.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            btnStop.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_red));
        } else if (bean != null && bean.getStatus().equals("5")) {
            ll_btn.setVisibility(View.VISIBLE);
            btnSure.setEnabled(false);
            btnCancel.setEnabled(false);
            btnStop.setEnabled(true);
            btnSure.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            btnCancel.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            btnStop.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_red));
        } else if (bean != null && bean.getStatus().equals("6")) {
            ll_btn.setVisibility(View.GONE);
        } else {
            ll_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the screen with only the bean as a Serializable extra, so mState stays 0 and the bean
     * path is used.
     */
    public static void launch(Context context, CompletedBean bean) {
        Intent intent = new Intent(context, DispatcherPutCarDetialActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    /**
     * Handles Back the same way as the ivBack button and returns true so the system default is
     * skipped; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mState == 1) {
                startActivity(new Intent(DispatcherPutCarDetialActivity.this,
                        MainActivity.class));
                finish();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
