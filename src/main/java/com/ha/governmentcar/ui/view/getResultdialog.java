package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Waiting dialog on dialog_getresult, shown while data is loaded.
 */
public class getResultdialog extends WaitingDialog {

    public getResultdialog(Context context) {
        super(context, R.layout.dialog_getresult);
    }
}
