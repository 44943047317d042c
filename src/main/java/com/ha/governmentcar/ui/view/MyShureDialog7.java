/*
 * Shows a title-less two-button dialog built from the dialog_my_shure7 layout, at a fixed share of
 * the screen size. It passes its taps to a SetOnClickListenerInterface3. init runs from onCreate,
 * so the listener only has to be registered before the dialog is shown and a button is pressed.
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

public class MyShureDialog7 extends Dialog {
    private Context context;
    private SetOnClickListenerInterface3 inface;

    public MyShureDialog7(Context context) {
        super(context);
        this.context = context;
        // The window feature is requested here because it is rejected once content has been set.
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
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_shure7, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        setContentView(view);
        Window dialogWindow = MyShureDialog7.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Example: 1080 by 1920 pixels gives a 756 by 384 window after the int cast truncates.
        lp.width = (int) (d.widthPixels * 0.7);
        lp.height = (int) (d.heightPixels * 0.2);
        dialogWindow.setAttributes(lp);
        // Clearing the window background leaves the layout as the only visible surface.
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dosn handles tv_ok and dosn1 handles tv_error; the dialog does not close on its
                // own.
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
    public interface SetOnClickListenerInterface3{
        void dosn();
        void dosn1();
    }
}
