/*
 * Collects a text reason in a sized dialog and reports it through one listener that the caller
 * sets. Nothing is checked here, so an empty reason is passed on as an empty string.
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
 * Rejection dialog on dialog_aexam_bh: tv_ok passes the trimmed reason from et_bh to
 * dosn(data); tv_error calls dosn1().
 * The caller dismisses it.
 */
public class ExamineBHDialog extends Dialog {
    private Context context;
    /**
     * Read only at click time, so it may be set before or after show(), but it must be set before
     * either button is tapped.
     */
    private onClickListenerInterface inface;

    public ExamineBHDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnClickListener(onClickListenerInterface inface) {
        this.inface = inface;
    }
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_aexam_bh, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        final EditText et_bh = view.findViewById(R.id.et_bh);
        setContentView(view);
        Window dialogWindow = ExamineBHDialog.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Example: on a 720 by 1280 screen the window is 648 by 448 pixels.
        lp.width = (int) (d.widthPixels * 0.9);
        lp.height = (int) (d.heightPixels * 0.35);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of trim, input of only spaces arrives as an empty string; the dialog
                // stays open until the caller dismisses it.
                inface.dosn(et_bh.getText().toString().trim());
            }
        });
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inface.dosn1();
            }
        });
    }
    /**
     * dosn receives the reason; dosn1 signals a cancel and carries no text.
     */
    public interface onClickListenerInterface{
        void dosn(String data);
        void dosn1();
    }
}
