package com.ha.governmentcar.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.ui.view.MyShureDialog10;
import com.ha.governmentcar.ui.view.MyShureDialog9;

public class SettingActivity extends Activity implements View.OnClickListener {
	private TextView title;
	private ImageView back;
	private RelativeLayout rl_sc;
	private RelativeLayout rl_ip;
	private SharedPreferences prefs;
	private MyShureDialog9 mShureDialog;
	private MyShureDialog10 mShureDialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initView();
	}

	private void initView() {
		rl_ip = (RelativeLayout) findViewById(R.id.rl_ip);
		rl_sc = (RelativeLayout) findViewById(R.id.rl_sc);

		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		title.setText("设置");
		back.setOnClickListener(this);

		rl_ip.setOnClickListener(this);
		rl_sc.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_ip:
			mShureDialog = new MyShureDialog9(SettingActivity.this);
			mShureDialog.show();
			mShureDialog
					.setOnClickListener(new MyShureDialog9.SetOnClickListenerInterface3() {

						@Override
						public void dosn1() {
							// Cancel only closes the dialog; the stored address is unchanged.
							mShureDialog.dismiss();
						}

						@Override
						public void dosn(String data) {
							mShureDialog.dismiss();
							if (data != null) {
								prefs.edit().putString("ip", "http://" + data)
										.commit();
							}
						}
					});
			break;
		case R.id.rl_sc:
			mShureDialog1 = new MyShureDialog10(SettingActivity.this);
			mShureDialog1.show();
			mShureDialog1.setOnClickListener(new MyShureDialog10.OnClickListenerInterface3() {

				@Override
				public void dosn1() {
					mShureDialog1.dismiss();
				}

				@Override
				public void dosn() {
					mShureDialog1.dismiss();
					// Requires LoginActivity's static mHandler to be set already; this screen only
					// posts message 4 and stays open.
					LoginActivity.mHandler.sendEmptyMessage(4);
				}
			});

			break;
		}
	}
}
