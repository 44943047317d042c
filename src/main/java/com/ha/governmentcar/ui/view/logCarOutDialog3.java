package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Waiting dialog on dialog_logcar3, shown while the car's return is sent.
 */
public class logCarOutDialog3 extends WaitingDialog {

    public logCarOutDialog3(Context context) {
        super(context, R.layout.dialog_logcar3);
    }
}
