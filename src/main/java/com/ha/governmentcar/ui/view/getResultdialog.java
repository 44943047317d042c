package com.ha.governmentcar.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ha.governmentcar.R;

/**
 * Waiting dialog on dialog_getresult, shown while data is loaded.
 * It has no buttons and a touch outside does not close it; the caller dismisses it when the
 * answer arrives (the back key still cancels it).
 */
public class getResultdialog extends Dialog {
    private Context context;

    public getResultdialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_getresult, null);
        setContentView(view);
        Window dialogWindow = getResultdialog.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.6);
        lp.height = (int) (d.heightPixels * 0.15);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(null);
    }
}
