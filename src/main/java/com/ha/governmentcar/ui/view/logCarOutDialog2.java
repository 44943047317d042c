package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Waiting dialog on dialog_logcar2, shown while the departure is sent.
 */
public class logCarOutDialog2 extends WaitingDialog {

    public logCarOutDialog2(Context context) {
        super(context, R.layout.dialog_logcar2);
    }
}
