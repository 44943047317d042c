/*
 * Shows a title-less confirmation dialog using the dialog_my_shure4 layout, sized as a share of
 * the screen. It forwards its two button taps to a SetOnClickListenerInterface1. init runs from
 * onCreate, so the views exist only once the dialog is first shown, and the listener must be set
 * before a tap.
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

public class MyShureDialog4 extends Dialog {
    private Context context;
    private SetOnClickListenerInterface1 inface;

    public MyShureDialog4(Context context) {
        super(context);
        this.context = context;
        // This is requested before setContentView, as the window requires, by doing it in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnClickListener(SetOnClickListenerInterface1 inface) {
        this.inface = inface;
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_shure4, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        setContentView(view);
        Window dialogWindow = MyShureDialog4.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 display gives a 756 by 384 pixel window, with fractions cut off
        // by the int cast.
        lp.width = (int) (d.widthPixels * 0.7);
        lp.height = (int) (d.heightPixels * 0.2);
        dialogWindow.setAttributes(lp);
        // Nulling the background drops the default dialog frame so the layout alone defines the
        // look.
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_ok triggers dosn and tv_error triggers dosn1; the dialog stays open unless
                // the listener dismisses it.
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
    public interface SetOnClickListenerInterface1{
        void dosn();
        void dosn1();
    }
}
