/*
 * Shows a title-less two-button dialog from the dialog_my_shure5 layout, sized as a fixed fraction
 * of the display. It forwards taps to this class's own nested SetOnClickListenerInterface2. The
 * views are inflated and wired in onCreate, so setOnClickListener may be called any time before
 * the dialog is shown.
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

public class MyShureDialog5 extends Dialog {
    private Context context;
    private SetOnClickListenerInterface2 inface;

    public MyShureDialog5(Context context) {
        super(context);
        this.context = context;
        // The title feature must be requested before content is set, so it happens in the
        // constructor ahead of init.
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
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_shure5, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        setContentView(view);
        Window dialogWindow = MyShureDialog5.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // The width and height come from pixel metrics: 1080 by 1920 becomes 756 by 384 after the
        // int cast.
        lp.width = (int) (d.widthPixels * 0.7);
        lp.height = (int) (d.heightPixels * 0.2);
        dialogWindow.setAttributes(lp);
        // Clearing the background lets the layout's own shape show without the default window
        // frame.
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dosn is bound to tv_ok and dosn1 to tv_error; nothing here dismisses the dialog.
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
