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

/**
 * Confirm before saving an address on dialog_my_shure17:
 * tv_ok calls dosn() and tv_error calls dosn1(); the caller dismisses it.
 */
public class MyShureDialog17 extends Dialog {
    private Context context;
    private setonClickListenerInterface3 inface;

    public MyShureDialog17(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnClickListener(setonClickListenerInterface3 inface) {
        this.inface = inface;
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_shure17, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        setContentView(view);
        Window dialogWindow = MyShureDialog17.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.7);
        lp.height = (int) (d.heightPixels * 0.2);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    public interface setonClickListenerInterface3{
        void dosn();
        void dosn1();
    }
}
