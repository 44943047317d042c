package com.ha.governmentcar.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

/**
 * What the waiting dialogs share: a layout with a short text and no buttons, shown while a
 * request runs. A touch outside does not close it; the caller dismisses it when the answer
 * arrives (the back key still cancels it).
 */
abstract class WaitingDialog extends Dialog {
    private final Context context;
    private final int layout;

    WaitingDialog(Context context, int layout) {
        super(context);
        this.context = context;
        this.layout = layout;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(context).inflate(layout, null));
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.6);
        lp.height = (int) (d.heightPixels * 0.15);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(null);
    }
}
