package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Confirm before deleting a saved text on dialog_my_shure15:
 * tv_ok calls dosn() and tv_error calls dosn1(); the caller dismisses it.
 */
public class MyShureDialog15 extends ConfirmDialog {
    private setClickListenerInterface3 inface;

    public MyShureDialog15(Context context) {
        super(context, R.layout.dialog_my_shure15);
    }

    public void setOnClickListener(setClickListenerInterface3 inface) {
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

    public interface setClickListenerInterface3{
        void dosn();
        void dosn1();
    }
}
