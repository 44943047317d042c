package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Waiting dialog on dialog_logcar, shown while the driver's acceptance is sent.
 */
public class logCarOutDialog extends WaitingDialog {

    public logCarOutDialog(Context context) {
        super(context, R.layout.dialog_logcar);
    }
}
