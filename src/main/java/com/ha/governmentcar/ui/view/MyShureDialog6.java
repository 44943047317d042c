/*
 * Shows a title-less confirmation dialog from the dialog_my_shure6 layout, sized as a share of the
 * screen. It forwards its two button taps to a listener. The nested SetOnClickListenerInterface2
 * is a separate type from the one in MyShureDialog5, so callers must implement
 * MyShureDialog6.SetOnClickListenerInterface2. Wiring happens in onCreate.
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

public class MyShureDialog6 extends Dialog {
    private Context context;
    private SetOnClickListenerInterface2 inface;

    public MyShureDialog6(Context context) {
        super(context);
        this.context = context;
        // The no-title request runs in the constructor because it must come before setContentView
        // in init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnClickListener(SetOnClickListenerInterface2 inface) {
        this.inface = inface;
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_shure6, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        setContentView(view);
        Window dialogWindow = MyShureDialog6.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // For a 1080 by 1920 screen this gives 756 by 384 pixels, with fractions truncated.
        lp.width = (int) (d.widthPixels * 0.7);
        lp.height = (int) (d.heightPixels * 0.2);
        dialogWindow.setAttributes(lp);
        // A null background removes the default dialog frame around the inflated layout.
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping tv_ok calls dosn and tapping tv_error calls dosn1; the listener decides
                // whether to dismiss.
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
    public interface SetOnClickListenerInterface2{
        void dosn();
        void dosn1();
    }
}
