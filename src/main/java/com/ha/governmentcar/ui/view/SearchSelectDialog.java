package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Date-time picker on activity_date_pick (the search's start or end time): the picked "yyyy-MM-dd HH:mm" goes to dosn1(data),
 * tv_error calls dosn2(). The caller dismisses it.
 */
public class SearchSelectDialog extends DateTimeDialog {
    private SetOnClickListenerInterface inface;

    public SearchSelectDialog(Context context) {
        super(context, R.layout.activity_date_pick);
    }

    public void setOnClickListener(SetOnClickListenerInterface inface) {
        this.inface = inface;
    }

    @Override
    protected void onPicked(String data) {
        inface.dosn1(data);
    }

    @Override
    protected void onCancel() {
        inface.dosn2();
    }

    public interface SetOnClickListenerInterface{
        void dosn1(String data);
        void dosn2();
    }
}
