package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Waiting dialog on dialog_applying, shown while an application is submitted.
 */
public class ApplyingDialog extends WaitingDialog {

    public ApplyingDialog(Context context) {
        super(context, R.layout.dialog_applying);
    }
}
