/*
 * Builds its view in init() when the dialog is first created, sizes the window to a share of the
 * screen, and hands each button's click to the listener stored by setOnClickListener.
 * setOnClickListener must be called before either button can be tapped, because both click
 * handlers call the stored listener directly.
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
import android.widget.EditText;
import android.widget.TextView;

import com.ha.governmentcar.R;

/**
 * Car search dialog on dialog_my_shure18: tv_ok passes the trimmed plate number from et_car_no
 * to dosn(data) (empty means all cars) and tv_error calls dosn1(). The caller dismisses it.
 */
public class MyShureDialog18 extends Dialog {
    private Context context;
    private ClickListenerInterface3 inface;

    public MyShureDialog18(Context context) {
        super(context);
        this.context = context;
        // Window features have to be requested before any content is set, and setContentView runs
        // later in init(), so this call sits in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnClickListener(ClickListenerInterface3 inface) {
        this.inface = inface;
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_shure18, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        final EditText et_car_no = view.findViewById(R.id.et_car_no);
        setContentView(view);
        Window dialogWindow = MyShureDialog18.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The int cast truncates. On a 1080 x 1920 screen the window becomes 972 wide and 576
        // high.
        lp.width = (int) (d.widthPixels * 0.9);
        lp.height = (int) (d.heightPixels * 0.3);
        dialogWindow.setAttributes(lp);
        // Drops the window's own background drawable, so only what the layout itself draws shows
        // behind the content.
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trim(), a field holding only spaces reports an empty string, which is
                // the same as an untouched field.
                String data = et_car_no.getText().toString().trim();
                inface.dosn(data);
            }
        });
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inface.dosn1();
            }
        });
    }
    public interface ClickListenerInterface3{
        void dosn(String data);
        void dosn1();
    }
}
