/*
 * Title-less dialog with three tappable rows, each mapped to one SetOnClickListenerInterface
 * method. The constructor only stores the context and drops the title bar. Layout inflation,
 * window sizing and click wiring happen in onCreate through init. The listener is read at tap
 * time, so it must be set before any row is tapped.
 */
package com.ha.governmentcar.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ha.governmentcar.R;

public class ApplySelectDialog extends Dialog {
	private  Context context;
	private  SetOnClickListenerInterface inface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	public ApplySelectDialog(Context context){
		super(context);
		this.context = context;
		// Must be requested before content is set; setContentView runs later, in init.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Only stored here; it is read when a row is tapped, so setting it after show still works.
	 */
	public void setOnClickListener(SetOnClickListenerInterface inface){
		this.inface = inface;
	}

	private void init() {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_apple_select, null);
		LinearLayout ll_fcmy = (LinearLayout) view.findViewById(R.id.ll_fcmy);
		LinearLayout ll_my = (LinearLayout) view.findViewById(R.id.ll_my);
		LinearLayout ll_bmy = (LinearLayout) view.findViewById(R.id.ll_bmy);

		setContentView(view);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();

		// Sized to 80% of the screen width and 30% of the height, truncated to int. A 720x1280
		// screen gives 576x384.
		lp.width = (int) (d.widthPixels * 0.8);
		lp.height = (int) (d.heightPixels * 0.3);
		dialogWindow.setAttributes(lp);
		// A null background removes the default dialog frame and leaves the layout's own look.
		dialogWindow.setBackgroundDrawable(null);
		// ll_fcmy calls dosn1, ll_my calls dosn2 and ll_bmy calls dosn3.
		ll_fcmy.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inface.dosn1();
			}
		});
		ll_my.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inface.dosn2();
			}
		});
		ll_bmy.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inface.dosn3();
			}
		});
	}
	public interface SetOnClickListenerInterface{
		void dosn1();
		void dosn2();
		void dosn3();
	}
}
