package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Confirm before clearing the saved login on dialog_my_shure10:
 * tv_ok calls dosn() and tv_error calls dosn1(); the caller dismisses it.
 */
public class MyShureDialog10 extends ConfirmDialog {
    private OnClickListenerInterface3 inface;

    public MyShureDialog10(Context context) {
        super(context, R.layout.dialog_my_shure10);
    }

    public void setOnClickListener(OnClickListenerInterface3 inface) {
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

    public interface OnClickListenerInterface3{
        void dosn();
        void dosn1();
    }
}
