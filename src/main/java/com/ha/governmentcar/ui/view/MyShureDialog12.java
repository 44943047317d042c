package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Confirm before deleting one push record on dialog_my_shure12:
 * tv_ok calls dosn() and tv_error calls dosn1(); the caller dismisses it.
 */
public class MyShureDialog12 extends ConfirmDialog {
    private ClickListenerInterface3 inface;

    public MyShureDialog12(Context context) {
        super(context, R.layout.dialog_my_shure12);
    }

    public void setOnClickListener(ClickListenerInterface3 inface) {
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

    public interface ClickListenerInterface3{
        void dosn();
        void dosn1();
    }
}
