/*
 * Single-button dialog built from dialog_btokorerror5. The constructor drops the title, and
 * onCreate inflates the layout, sizes the window and wires tv_ok. A tap calls dosn on the
 * setOnClickListenerInterface given to setOnClickListener, which must be set before the tap.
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
import android.widget.TextView;

import com.ha.governmentcar.R;

public class BtOkorErrorDialog5 extends Dialog {
	private  Context context;
	private  setOnClickListenerInterface inface;
	
	public BtOkorErrorDialog5(Context context){
		super(context);
		this.context = context;
		// Needs to run before init calls setContentView in onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	/**
	 * Only stored; the click handler reads it when tv_ok is tapped.
	 */
	public void setOnClickListener(setOnClickListenerInterface inface){
		this.inface = inface;
	}

	private void init() {
		
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_btokorerror5, null);

		TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
		
		setContentView(view);
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics();

		// Sized to 70% of the screen width and 20% of the height, truncated to int. For example,
		// 1080x1920 gives 756x384.
		lp.width = (int) (d.widthPixels * 0.7);
		lp.height = (int) (d.heightPixels * 0.2);
		dialogWindow.setAttributes(lp);
		// Removes the default window background so only the inflated layout shows.
		dialogWindow.setBackgroundDrawable(null);
		tv_ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				inface.dosn();
			}
		});
	}
	public interface setOnClickListenerInterface{
		void dosn();
	}

}
