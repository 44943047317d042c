/*
 * Shows a title-less dialog from the dialog_my_shure9 layout with one text field and two buttons,
 * sized larger than the other confirmation dialogs. On confirm, the field's text is trimmed and
 * passed to dosn. Cancel calls dosn1 without any text. The nested SetOnClickListenerInterface3 has
 * its own signature and differs from MyShureDialog7's and MyShureDialog8's interfaces of the same
 * name. Views are built in onCreate.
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

public class MyShureDialog9 extends Dialog {
    private Context context;
    private SetOnClickListenerInterface3 inface;

    public MyShureDialog9(Context context) {
        super(context);
        this.context = context;
        // The feature request must precede setContentView in init, so it happens in the
        // constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnClickListener(SetOnClickListenerInterface3 inface) {
        this.inface = inface;
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_shure9, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        // The field is read only when tv_ok is tapped, so the callback gets whatever it holds at
        // that moment.
        final EditText et_ip = view.findViewById(R.id.et_ip);
        setContentView(view);
        Window dialogWindow = MyShureDialog9.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 screen gives a 972 by 576 pixel window after the int cast.
        lp.width = (int) (d.widthPixels * 0.9);
        lp.height = (int) (d.heightPixels * 0.3);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leading and trailing whitespace is removed before the value is handed on, so "
                // abc  " arrives as "abc".
                String data = et_ip.getText().toString().trim();
                inface.dosn(data);
            }
        });
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes no text, and the dialog stays open unless the listener dismisses
                // it.
                inface.dosn1();
            }
        });
    }
    public interface SetOnClickListenerInterface3{
        void dosn(String data);
        void dosn1();
    }
}
