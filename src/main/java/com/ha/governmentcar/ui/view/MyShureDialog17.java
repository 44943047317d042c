package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Confirm before saving an address on dialog_my_shure17:
 * tv_ok calls dosn() and tv_error calls dosn1(); the caller dismisses it.
 */
public class MyShureDialog17 extends ConfirmDialog {
    private setonClickListenerInterface3 inface;

    public MyShureDialog17(Context context) {
        super(context, R.layout.dialog_my_shure17);
    }

    public void setOnClickListener(setonClickListenerInterface3 inface) {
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

    public interface setonClickListenerInterface3{
        void dosn();
        void dosn1();
    }
}
