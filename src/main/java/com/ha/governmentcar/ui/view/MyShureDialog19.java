/*
 * Shows a title-less confirmation dialog built from the dialog_my_shure layout and sized to a
 * fixed share of the screen. Taps on its two text buttons go to a caller-supplied
 * SetonListenerInterface. The layout is inflated and wired only in onCreate, so setOnClickListener
 * can be called any time before the dialog is shown.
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

public class MyShureDialog19 extends Dialog {
    private Context context;
    private SetonListenerInterface inface;

    public MyShureDialog19(Context context) {
        super(context);
        this.context = context;
        // The no-title feature is requested in the constructor because it has to be set before
        // setContentView runs in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnClickListener(SetonListenerInterface inface) {
        this.inface = inface;
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_shure, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        setContentView(view);
        Window dialogWindow = MyShureDialog19.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 pixel screen gives a 756 by 384 window, and the int cast drops
        // any fraction.
        lp.width = (int) (d.widthPixels * 0.7);
        lp.height = (int) (d.heightPixels * 0.2);
        dialogWindow.setAttributes(lp);
        // Clearing the window background leaves only the inflated layout to draw the dialog's
        // look.
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_ok calls dosn and tv_error calls dosn1; the dialog does not dismiss itself,
                // so the listener decides whether it closes.
                inface.dosn();
            }
        });
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inface.dosn1();
            }
        });
    }
    public interface SetonListenerInterface{
        void dosn();
        void dosn1();
    }
}
