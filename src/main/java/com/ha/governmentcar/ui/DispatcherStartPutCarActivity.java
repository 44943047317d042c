/*
 * Lets a dispatcher pick a car and a driver for one order and send the dispatch with status 4.
 * Tapping either text view opens ChooseCarDriverActivity with request code 1 for the car or 0 for
 * the driver, and onActivityResult stores the picked id in a static field and its label in the
 * view. The confirm button asks in MyShureDialog, checks that both labels are filled, shows
 * getResultdialog and calls dispatch. On a "0" resultCode it sends 1 to
 * DispatcherPutCarDetialActivity.disHandle, which needs that screen's onCreate to have run first.
 */
package com.ha.governmentcar.ui;

import android.annotation.SuppressLint;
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
import com.ha.governmentcar.bean.CarBean;
import com.ha.governmentcar.bean.DriverBean;
import com.ha.governmentcar.globle.Global;
import com.ha.governmentcar.ui.view.MyShureDialog;
import com.ha.governmentcar.ui.view.getResultdialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DispatcherStartPutCarActivity extends Activity {

    private ImageView ivBack;
    /**
     * Static views: each onCreate replaces them, so they refer to the newest instance's layout.
     */
    public static TextView tvDriver, tvCar;
    private Button btnSure;
    private ImageView ic_search;
    private String application_id;
    /**
     * Ids sent as driver_id and car_id. Being static, they keep a value from an earlier visit,
     * while the empty checks in setListeners look only at the text views.
     */
    public static String driverId;
    public static String carId;
    private SharedPreferences prefs;
    private MyShureDialog myshuredialog;
    private getResultdialog mgetdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_start_put_car);
        application_id = getIntent().getStringExtra("application_id");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        setViews();
        setListeners();
    }

    private void setListeners() {
        btnSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myshuredialog = new MyShureDialog(
                        DispatcherStartPutCarActivity.this);
                myshuredialog.show();
                myshuredialog.setOnClickListener(new MyShureDialog.SetOnClickListenerInterface() {

                    @Override
                    public void dosn1() {
                        myshuredialog.dismiss();
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void dosn() {
                        myshuredialog.dismiss();
                        // The car is checked before the driver, so with neither picked only the
                        // car message shows.
                        if (tvCar.getText().toString().isEmpty()) {
                            Toast.makeText(DispatcherStartPutCarActivity.this, "请选择车辆",
                                    Toast.LENGTH_SHORT).show();
                        } else if (tvDriver.getText().toString().isEmpty()) {
                            Toast.makeText(DispatcherStartPutCarActivity.this, "请选择司机",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // The wait dialog is a field so the response callbacks can dismiss it.
                            mgetdialog = new getResultdialog(
                                    DispatcherStartPutCarActivity.this);
                            mgetdialog.show();
                            dispatch("4");
                        }
                    }
                });
            }
        });
        tvCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChooseCarDriverActivity.launch(
                        DispatcherStartPutCarActivity.this, 1);
            }
        });
        tvDriver.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChooseCarDriverActivity.launch(
                        DispatcherStartPutCarActivity.this, 0);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * GET to IP/URL_PUT_CAR with the token, status, order id, the picked car and driver ids and
     * the username; the base address comes from the "ip" preference when non-empty, else
     * Global.URL_IP.
     */
    @SuppressLint("NewApi")
    private void dispatch(String status) {
        RequestParams rp = new RequestParams();
        rp.add("access_token", prefs.getString("token", ""));
        rp.add("status", status);
        rp.add("application_id", application_id);
        rp.add("car_id", carId);
        rp.add("driver_id", driverId);
        rp.add("dispatched_by", prefs.getString("username", ""));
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
                                Toast.makeText(DispatcherStartPutCarActivity.this, "派车成功",
                                        Toast.LENGTH_SHORT).show();
                                // Closes the detail screen too, which also sends message 4 to
                                // OrderListActivity; on a non-zero resultCode only this screen
                                // closes and the detail screen stays.
                                DispatcherPutCarDetialActivity.disHandle.sendEmptyMessage(1);
                            } else {
                                Toast.makeText(DispatcherStartPutCarActivity.this, "派车失败",
                                        Toast.LENGTH_SHORT).show();
                            }
                            mgetdialog.dismiss();
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable,
                                          JSONObject errorResponse) {
                        Log.i("statusCode", statusCode + "");
                        Log.i("headers", headers + "");
                        Log.i("throwable", throwable + "");
                        // The screen stays open, with its picks, for another try.
                        mgetdialog.dismiss();
                        Toast.makeText(DispatcherStartPutCarActivity.this, "派车失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // Routes text failures into the JSON overload; the cast chooses it among
                        // the overloads taking a Throwable third.
                        onFailure(statusCode, headers, throwable, (JSONObject) null);
                    }
                });
    }

    private void setViews() {

        ivBack = (ImageView) findViewById(R.id.back);
        ((TextView) findViewById(R.id.title)).setText("开始派车");
        tvDriver = (TextView) findViewById(R.id.tv_driver); // 司机
        tvCar = (TextView) findViewById(R.id.tv_car); // car
        btnSure = (Button) findViewById(R.id.btn_sure); // 确定
        ic_search = (ImageView) findViewById(R.id.iv_search);
        ic_search.setVisibility(View.GONE);

    }

    /**
     * The request codes match the ChooseCarDriverActivity.launch calls: 1 brings a CarBean under
     * "car", and 0 brings a DriverBean under "driver". Only a non-null data Intent changes a pick;
     * resultCode is not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            switch (requestCode) {
                case 1:
                    CarBean car = (CarBean) data.getSerializableExtra("car");
                    carId = car.getCar_id();
                    tvCar.setText(car.getCar_no());
                    break;
                case 0:
                    DriverBean driver = (DriverBean) data
                            .getSerializableExtra("driver");
                    driverId = driver.getId();
                    tvDriver.setText(driver.getName());

                    break;
            }
        }
    }

    /**
     * Passes only the order id, which dispatch later sends back as application_id.
     */
    public static void launch(Context context, String application_id) {
        Intent intent = new Intent(context, DispatcherStartPutCarActivity.class);
        intent.putExtra("application_id", application_id);
        context.startActivity(intent);
    }
}
