package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Confirm before submitting an application or a dispatch on dialog_my_shure:
 * tv_ok calls dosn() and tv_error calls dosn1(); the caller dismisses it.
 */
public class MyShureDialog extends ConfirmDialog {
    private SetOnClickListenerInterface inface;

    public MyShureDialog(Context context) {
        super(context, R.layout.dialog_my_shure);
    }

    public void setOnClickListener(SetOnClickListenerInterface inface) {
        this.inface = inface;
    }

    @Override
    protected void onOk() {
        inface.dosn();
    }

    @Override
    protected void onCancel() {
        inface.dosn1();
    }

    public interface SetOnClickListenerInterface{
        void dosn();
        void dosn1();
    }
}
