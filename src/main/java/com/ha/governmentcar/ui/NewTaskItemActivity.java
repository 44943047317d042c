/*
 * Shows the details of one car order and offers three action buttons, each enabled only for one
 * order status. onCreate picks the data source from the "state" extra: state 1 reads the static
 * fields of MyPushMessageReceiver, and any other value reads the CompletedBean passed in the
 * "list" extra. Pressing a button opens a confirmation dialog. Confirming shows a progress dialog
 * and starts a background thread that sends a GET request carrying the order's application_id,
 * then posts a result code to mHandler. On the UI thread, mHandler shows either a result dialog or
 * a retry toast. Each result dialog resets OrderListActivity.next_id, sends message 4 to
 * OrderListActivity.setHandler and closes this screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ha.governmentcar.R;
import com.ha.governmentcar.bean.CompletedBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.push.MyPushMessageReceiver;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog3;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog4;
import com.ha.governmentcar.ui.view.BtOkorErrorDialog5;
import com.ha.governmentcar.ui.view.MyShureDialog3;
import com.ha.governmentcar.ui.view.MyShureDialog4;
import com.ha.governmentcar.ui.view.MyShureDialog5;
import com.ha.governmentcar.ui.view.logCarOutDialog;
import com.ha.governmentcar.ui.view.logCarOutDialog2;
import com.ha.governmentcar.ui.view.logCarOutDialog3;
import com.ha.governmentcar.util.GetMap;
import com.ha.governmentcar.util.HttpUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every clickable view registers this activity as its listener, and onClick tells them apart by
 * view id.
 */
public class NewTaskItemActivity extends Activity implements View.OnClickListener {
    private TextView title, tv_sqr, tv_sqrdh, tv_ddr, tv_ddrc, tv_ddrdw, tv_ddrqd, tv_ddrzd,
            tv_ok, tv_error, tv_outCar, tv_jssj, tv_kssj, tv_dh, tv_sqrdw, tv_ycr, tv_ycrdw, tv_ycrdh;
    private TextView tv_tx, tv_xq;
    /**
     * Default shared preferences. The request threads read the server base under "ip" and the
     * access token under "token" from it, and both default to an empty string.
     */
    public SharedPreferences prefs;
    private ImageView back;
    /**
     * Holds the "msg" field of the most recent parsed reply. It is written from a request thread,
     * not the UI thread.
     */
    private String msg;
    private logCarOutDialog mdialog;
    /**
     * Holds the "resultCode" of the most recent parsed reply. Only "0" is treated as success.
     */
    private String resultCode;
    private logCarOutDialog2 mdialog2;
    private logCarOutDialog3 mdialog3;
    private BtOkorErrorDialog3 mBtdialog3;
    private BtOkorErrorDialog4 mBtdialog4;
    /**
     * The order from the "list" extra. Every request sends its application_id, and outside state 1
     * it also fills the labels and decides which button is enabled.
     */
    private CompletedBean bean;
    private BtOkorErrorDialog5 mBtdialog5;
    private MyShureDialog5 mShureDialog5;
    private MyShureDialog4 mShureDialog4;
    private LinearLayout ll_btn;
    /**
     * The value of the "state" extra, or 0 when the extra is absent, as it is with launch. State 1
     * takes the data from MyPushMessageReceiver and makes back navigation open MainActivity
     * instead of just finishing.
     */
    private int mState;
    private MyShureDialog3 mShureDialog3;
    private TextView tv_department;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this line must stay above the next one.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_order_detial1);

        prefs = PreferenceManager
                .getDefaultSharedPreferences(NewTaskItemActivity.this);

        Intent intent = getIntent();
        mState = intent.getIntExtra("state", 0);
        // getSerializableExtra returns null when there is no "list" extra, so the non-push branch
        // checks bean before filling the labels.
        bean = (CompletedBean) intent.getSerializableExtra("list");
        // State 1 fills the views from the push receiver even when a bean is also present. In
        // other states a missing bean leaves the labels with their layout text, and setViews
        // disables all three buttons.
        if (mState == 1) {
            setViews1();
            setData();
        } else {
            setViews();
            if (bean != null) {
                setData(bean);
            }
        }
    }


    /**
     * Binds the views and sets the button states from MyPushMessageReceiver.status. Status "4"
     * enables only tv_ok, "7" only tv_outCar and "8" only tv_error, each with its own colored
     * background. Any other status greys out all three buttons. Listeners are attached in every
     * case because a disabled view does not deliver clicks.
     */
    @SuppressLint("NewApi")
    private void setViews1() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        tv_sqr = (TextView) findViewById(R.id.tv_sqr);
        tv_sqrdh = (TextView) findViewById(R.id.tv_sqrdh);
        tv_ddr = (TextView) findViewById(R.id.tv_ddr);
        tv_ddrc = (TextView) findViewById(R.id.tv_ddrc);
        tv_ddrdw = (TextView) findViewById(R.id.tv_ddrdw);
        tv_ddrqd = (TextView) findViewById(R.id.tv_ddrqd);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_outCar = (TextView) findViewById(R.id.tv_outCar);
        tv_dh = (TextView) findViewById(R.id.tv_dh);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_department = (TextView) findViewById(R.id.tv_department);

        title.setText("订单详情");
        back.setOnClickListener(this);

        // The status is read from the static field once, when the screen is built. A later change
        // to it does not update the buttons.
        if (MyPushMessageReceiver.status.equals("4")) {
            tv_ok.setEnabled(true);
            tv_error.setEnabled(false);
            tv_outCar.setEnabled(false);
            tv_ok.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_corner_car));
            tv_error.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_outCar.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
        } else if (MyPushMessageReceiver.status.equals("7")) {
            tv_ok.setEnabled(false);
            tv_error.setEnabled(false);
            tv_outCar.setEnabled(true);
            tv_ok.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_error.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_outCar.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_green_car));
        } else if (MyPushMessageReceiver.status.equals("8")) {
            tv_ok.setEnabled(false);
            tv_error.setEnabled(true);
            tv_outCar.setEnabled(false);
            tv_ok.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_error.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_oragen_car));
            tv_outCar.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
        } else {
            tv_ok.setEnabled(false);
            tv_error.setEnabled(false);
            tv_outCar.setEnabled(false);
            tv_ok.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_error.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_outCar.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
        }
        tv_ok.setOnClickListener(this);
        tv_error.setOnClickListener(this);
        tv_outCar.setOnClickListener(this);
    }

    /**
     * Copies the order fields stored on MyPushMessageReceiver into the labels. It is used only in
     * state 1 and mirrors setData(CompletedBean) field by field.
     */
    private void setData() {

        tv_sqr.setText(MyPushMessageReceiver.user);

        // A level that already contains a Chinese character is shown as it is. Any other value,
        // such as one made only of letters and digits, is passed through GetMap.toFormart first.
        if (isContainChinese(MyPushMessageReceiver.level)) {
            tv_sqrdh.setText(MyPushMessageReceiver.level);
        } else {
            tv_sqrdh.setText(GetMap.toFormart(MyPushMessageReceiver.level));
        }

        tv_ddr.setText(MyPushMessageReceiver.start_point);
        tv_ddrc.setText(MyPushMessageReceiver.end_point);
        tv_ddrdw.setText(MyPushMessageReceiver.start_time);
        tv_ddrqd.setText(MyPushMessageReceiver.end_time);

        tv_dh.setText(MyPushMessageReceiver.mobile);
        tv_department.setText(MyPushMessageReceiver.department);
    }

    // 判断一个数据是否有中文字符串
    public static boolean isContainChinese(String str) {

        // The class covers U+4E00 to U+9FA5, the basic CJK Unified Ideographs range. find()
        // succeeds on the first such character anywhere in the string, so "A级" gives true and "A1"
        // gives false. The pattern is compiled again on every call, and a null argument is not
        // handled here.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Does the same label mapping as setData(), reading from the bean. The null check repeats the
     * one in onCreate, so it also works if it is called from elsewhere.
     */
    @SuppressLint("NewApi")
    private void setData(CompletedBean bean) {
        if (bean != null) {
            tv_sqr.setText(bean.getUser());

            if (isContainChinese(bean.getLevel())) {
                tv_sqrdh.setText(bean.getLevel());
            } else {
                tv_sqrdh.setText(GetMap.toFormart(bean.getLevel()));
            }

            tv_ddr.setText(bean.getStart_point());
            tv_ddrc.setText(bean.getEnd_point());
            tv_ddrdw.setText(bean.getStart_time());
            tv_ddrqd.setText(bean.getEnd_time());

            tv_dh.setText(bean.getMobile());
            tv_department.setText(bean.getDepartment());
        }
    }

    /**
     * Does the same view lookup and button gating as setViews1, but takes the status from
     * bean.getStatus(). A null bean skips every status test and falls into the branch that
     * disables all three buttons.
     */
    @SuppressLint("NewApi")
    private void setViews() {
        title = (TextView) findViewById(R.id.title);
        back = (ImageView) findViewById(R.id.back);
        tv_sqr = (TextView) findViewById(R.id.tv_sqr);
        tv_sqrdh = (TextView) findViewById(R.id.tv_sqrdh);
        tv_ddr = (TextView) findViewById(R.id.tv_ddr);
        tv_ddrc = (TextView) findViewById(R.id.tv_ddrc);
        tv_ddrdw = (TextView) findViewById(R.id.tv_ddrdw);
        tv_ddrqd = (TextView) findViewById(R.id.tv_ddrqd);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_error = (TextView) findViewById(R.id.tv_error);
        tv_outCar = (TextView) findViewById(R.id.tv_outCar);
        tv_dh = (TextView) findViewById(R.id.tv_dh);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_department = (TextView) findViewById(R.id.tv_department);

        title.setText("订单详情");
        back.setOnClickListener(this);

        if (bean != null && bean.getStatus().equals("4")) {
            tv_ok.setEnabled(true);
            tv_error.setEnabled(false);
            tv_outCar.setEnabled(false);
            tv_ok.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_corner_car));
            tv_error.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_outCar.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
        } else if (bean != null && bean.getStatus().equals("7")) {
            tv_ok.setEnabled(false);
            tv_error.setEnabled(false);
            tv_outCar.setEnabled(true);
            tv_ok.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_error.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_outCar.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_green_car));
        } else if (bean != null && bean.getStatus().equals("8")) {
            tv_ok.setEnabled(false);
            tv_error.setEnabled(true);
            tv_outCar.setEnabled(false);
            tv_ok.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_error.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_oragen_car));
            tv_outCar.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
        } else {
            tv_ok.setEnabled(false);
            tv_error.setEnabled(false);
            tv_outCar.setEnabled(false);
            tv_ok.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_error.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
            tv_outCar.setBackground(getResources().getDrawable(
                    R.drawable.text_bg_gray));
        }
        tv_ok.setOnClickListener(this);
        tv_error.setOnClickListener(this);
        tv_outCar.setOnClickListener(this);
    }

    /**
     * Starts this screen without a "state" extra, so onCreate reads mState as 0 and takes the bean
     * path. Back navigation then just finishes the screen.
     */
    public static void launch(Context context, CompletedBean bean) {
        Intent intent = new Intent(context, NewTaskItemActivity.class);
        // onCreate reads the bean from the "list" extra
        intent.putExtra("list", bean);
        context.startActivity(intent);
    }


    /**
     * Each action button first shows its own confirmation dialog, stored in a field so the
     * callbacks can dismiss it. The dosn callback dismisses the dialog and starts the request,
     * while dosn1 only dismisses it. tv_error leads to getErrorResult, tv_ok to getbtnOk and
     * tv_outCar to getOkResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_error:
                mShureDialog5 = new MyShureDialog5(this);
                mShureDialog5.show();
                mShureDialog5.setOnClickListener(new MyShureDialog5.SetOnClickListenerInterface2() {

                    @Override
                    public void dosn1() {
                        mShureDialog5.dismiss();

                    }

                    @Override
                    public void dosn() {
                        mShureDialog5.dismiss();
                        getErrorResult();
                    }
                });


                break;
            case R.id.back:

                // A screen opened from a push (state 1) opens MainActivity before finishing.
                // onKeyDown applies the same rule to the hardware back key, so the two must be
                // kept in step.
                if (mState == 1) {
                    Intent intent = new Intent(this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;

            case R.id.tv_ok:
                mShureDialog3 = new MyShureDialog3(this);
                mShureDialog3.show();
                mShureDialog3.setOnClickListener(new MyShureDialog3.onClickListenerInterface() {

                    @Override
                    public void dosn1() {
                        mShureDialog3.dismiss();
                    }

                    @Override
                    public void dosn() {
                        mShureDialog3.dismiss();
                        getbtnOk();
                    }
                });

                break;

            case R.id.tv_outCar:

                mShureDialog4 = new MyShureDialog4(this);
                mShureDialog4.show();
                mShureDialog4.setOnClickListener(new MyShureDialog4.SetOnClickListenerInterface1() {

                    @Override
                    public void dosn1() {
                        mShureDialog4.dismiss();
                    }

                    @Override
                    public void dosn() {
                        mShureDialog4.dismiss();
                        getOkResult();
                    }
                });
                break;

            default:
                break;
        }
    }

    /**
     * Shows logCarOutDialog, then calls Global.URL_GET_ORDER on a new thread, because
     * getHttpEntityByGet hands back the body as its return value and would otherwise block the UI
     * thread. A resultCode of "0" posts message 5, and every other outcome posts 6. The progress
     * dialog is dismissed on each of the four paths.
     */
    private void getbtnOk() {

        mdialog = new logCarOutDialog(this);
        mdialog.show();

        new Thread() {

            @Override
            public void run() {

                String ipStr;
                // A saved non-empty "ip" overrides Global.URL_IP. A missing or empty value comes
                // back as "" and falls back to the global. getErrorResult and getOkResult repeat
                // this exact choice.
                if (!prefs.getString("ip", "").isEmpty()) {
                    ipStr = prefs.getString("ip", "");
                    Log.i("zxdIP", ipStr);
                } else {
                    ipStr = Global.URL_IP;
                    Log.i("zxdIP1", ipStr);
                }


                // The URL is the base, a slash, the endpoint path, then the access_token and
                // application_id query parameters. With base B, token T and id 12 it reads
                // B/<path>?access_token=T&application_id=12. The token comes from preferences on
                // each request, so a new token applies to the next call.
                String result = new HttpUtils().getHttpEntityByGet(ipStr + "/"
                        + Global.URL_GET_ORDER + "?access_token="
                        + prefs.getString("token", "")+ "&application_id="
                        + bean.getApplication_id());

                // Only resultCode "0" counts as success. A failed request, or a reply without
                // resultCode or msg, counts as a failure too.
                if (result != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        resultCode = jsonObj.getString("resultCode");
                        msg = jsonObj.getString("msg");

                        if (resultCode.equals("0")) {
                            mdialog.dismiss();
                            mHandler.sendEmptyMessage(5);
                        } else {
                            mdialog.dismiss();
                            mHandler.sendEmptyMessage(6);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mdialog.dismiss();
                        mHandler.sendEmptyMessage(6);
                    }
                } else {
                    mdialog.dismiss();
                    mHandler.sendEmptyMessage(6);
                }
            }
        }.start();
    }


    /**
     * 更新UI
     */
    private Handler mHandler = new Handler() {
        // Message codes come in one pair per request: 0 and 1 from getOkResult, 3 and 4 from
        // getErrorResult, and 5 and 6 from getbtnOk. The first code of each pair opens a result
        // dialog, and the second shows a retry toast. Any other code is ignored. The handler is
        // built with the activity, on the main thread, so the dialogs and toasts are created there
        // and not on the request threads. Inside this method msg is the Message parameter, which
        // hides the msg field.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    BtOKDialog();
                    break;
                case 1:

                    Toast.makeText(NewTaskItemActivity.this, "确认出车失败，请重试", Toast.LENGTH_SHORT).show();
                    break;

                case 3:
                    BtErrorDialog();
                    break;
                case 4:

                    Toast.makeText(NewTaskItemActivity.this, "交车请求失败，请重试", Toast.LENGTH_SHORT).show();
                    break;

                case 5:
                    btOkDialog();
                    break;
                case 6:

                    Toast.makeText(NewTaskItemActivity.this, "派车请求失败，请重试", Toast.LENGTH_SHORT).show();
                    break;
            }
        }

        ;
    };

    /**
     * Shown after getOkResult succeeds. Its single callback sets OrderListActivity.next_id to "0",
     * posts message 4 to OrderListActivity.setHandler and finishes this screen. The next two
     * dialog methods repeat this follow-up with their own dialog classes.
     */
    private void BtOKDialog() {
        mBtdialog3 = new BtOkorErrorDialog3(this);
        mBtdialog3.show();
        mBtdialog3.setOnClickListener(new BtOkorErrorDialog3.OnClickListenerInterface() {

            @Override
            public void dosn() {
                mBtdialog3.dismiss();
                OrderListActivity.next_id = "0";
                OrderListActivity.setHandler.sendEmptyMessage(4);
                finish();
            }

        });
    }

    /**
     * Shown after getErrorResult succeeds, and followed by the same reset, signal and finish as
     * BtOKDialog.
     */
    private void BtErrorDialog() {
        mBtdialog4 = new BtOkorErrorDialog4(this);
        mBtdialog4.show();
        mBtdialog4.setOnClickListener(new BtOkorErrorDialog4.SetOnClickListenerInterface() {

            @Override
            public void dosn() {
                mBtdialog4.dismiss();
                OrderListActivity.next_id = "0";
                OrderListActivity.setHandler.sendEmptyMessage(4);
                finish();
            }

        });
    }

    /**
     * Shown after getbtnOk succeeds, with the same follow-up. Each of the three successful actions
     * therefore ends with the same order-list signal and closes the screen.
     */
    private void btOkDialog() {
        mBtdialog5 = new BtOkorErrorDialog5(this);
        mBtdialog5.show();
        mBtdialog5.setOnClickListener(new BtOkorErrorDialog5.setOnClickListenerInterface() {

            @Override
            public void dosn() {
                mBtdialog5.dismiss();
                OrderListActivity.next_id = "0";
                OrderListActivity.setHandler.sendEmptyMessage(4);
                finish();
            }

        });
    }

    /**
     * 发送交车请求
     */
    private void getErrorResult() {
        // Follows the same flow as getbtnOk but calls Global.URL_GETRETUEN_CAR, with
        // logCarOutDialog3 as the progress dialog. It posts 3 when resultCode is "0" and 4 for
        // anything else, including a null body or a JSONException.
        mdialog3 = new logCarOutDialog3(this);
        mdialog3.show();

        new Thread() {

            @Override
            public void run() {
                String ipStr;
                if (!prefs.getString("ip", "").isEmpty()) {
                    ipStr = prefs.getString("ip", "");
                    Log.i("zxdIP", ipStr);
                } else {
                    ipStr = Global.URL_IP;
                    Log.i("zxdIP1", ipStr);
                }

                String result = new HttpUtils().getHttpEntityByGet(ipStr + "/"
                        + Global.URL_GETRETUEN_CAR + "?access_token="
                        + prefs.getString("token", "")+ "&application_id="
                        + bean.getApplication_id());

                if (result != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        resultCode = jsonObj.getString("resultCode");
                        msg = jsonObj.getString("msg");
                        if (resultCode.equals("0")) {
                            mdialog3.dismiss();
                            // Posting 3 makes mHandler open BtErrorDialog. That dialog is this
                            // request's success path, despite its name.
                            mHandler.sendEmptyMessage(3);
                        } else {
                            mdialog3.dismiss();

                            mHandler.sendEmptyMessage(4);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mdialog3.dismiss();
                        mHandler.sendEmptyMessage(4);
                    }
                } else {
                    mdialog3.dismiss();
                    mHandler.sendEmptyMessage(4);
                }
            }
        }.start();
    }

    private void getOkResult() {
        // Follows the same flow as getbtnOk but calls Global.URL_GETDISPATCH_CONFIRM, reached from
        // tv_outCar, with logCarOutDialog2 as the progress dialog. It posts 0 when resultCode is
        // "0" and 1 for a failed request, a non-zero code or a reply missing either key.
        mdialog2 = new logCarOutDialog2(this);
        mdialog2.show();

        new Thread() {

            @Override
            public void run() {

                String ipStr;

                if (!prefs.getString("ip", "").isEmpty()) {
                    ipStr = prefs.getString("ip", "");
                    Log.i("zxdIP", ipStr);
                } else {
                    ipStr = Global.URL_IP;
                    Log.i("zxdIP1", ipStr);
                }


                String result = new HttpUtils()
                        .getHttpEntityByGet(ipStr
                                + "/"
                                + Global.URL_GETDISPATCH_CONFIRM
                                + "?access_token="
                                + prefs.getString("token", "")+ "&application_id="
                                + bean.getApplication_id());

                if (result != null) {
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        resultCode = jsonObj.getString("resultCode");
                        msg = jsonObj.getString("msg");
                        if (resultCode.equals("0")) {
                            mdialog2.dismiss();
                            mHandler.sendEmptyMessage(0);
                        } else {
                            mdialog2.dismiss();

                            mHandler.sendEmptyMessage(1);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        mdialog2.dismiss();
                        mHandler.sendEmptyMessage(1);
                    }
                } else {
                    mdialog2.dismiss();
                    mHandler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    /**
     * Handles only the back key, with the same state rule as the back view in onClick. It returns
     * true so the default back handling does not run as well. Every other key goes to the
     * superclass unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (mState == 1) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            } else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }
}
