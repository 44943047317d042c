/*
 * Shows a title-less confirmation dialog from the dialog_my_shure3 layout, sized from the display
 * metrics. It hands taps on its tv_ok and tv_error views to an onClickListenerInterface. Inflation
 * and wiring happen in onCreate, so a listener set any time before show is picked up by the click
 * handlers.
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

public class MyShureDialog3 extends Dialog {
    private Context context;
    private onClickListenerInterface inface;

    public MyShureDialog3(Context context) {
        super(context);
        this.context = context;
        // The window feature is requested here because it is only accepted before content is set
        // in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnClickListener(onClickListenerInterface inface) {
        this.inface = inface;
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_shure3, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        setContentView(view);
        Window dialogWindow = MyShureDialog3.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Seventy percent of the width and twenty percent of the height. For example, 1080 by 1920
        // pixels yields 756 by 384.
        lp.width = (int) (d.widthPixels * 0.7);
        lp.height = (int) (d.heightPixels * 0.2);
        dialogWindow.setAttributes(lp);
        // With the window background cleared, only the layout's drawing is visible around the
        // buttons.
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dosn answers tv_ok and dosn1 answers tv_error; dismissal is left to the
                // listener.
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
    public interface onClickListenerInterface{
        void dosn();
        void dosn1();
    }
}
