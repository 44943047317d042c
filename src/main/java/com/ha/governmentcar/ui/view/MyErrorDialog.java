package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Confirm before stopping an order on dialog_my_error:
 * tv_ok calls dosn() and tv_error calls dosn1(); the caller dismisses it.
 */
public class MyErrorDialog extends ConfirmDialog {
    private SetOnClickListenerInterface inface;

    public MyErrorDialog(Context context) {
        super(context, R.layout.dialog_my_error);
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
