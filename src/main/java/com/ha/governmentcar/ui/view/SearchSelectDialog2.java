package com.ha.governmentcar.ui.view;

import android.content.Context;

import com.ha.governmentcar.R;

/**
 * Date-time picker on activity_date_pick2 (an application's departure or return time): the picked "yyyy-MM-dd HH:mm" goes to dosn1(data),
 * tv_error calls dosn2(). The caller dismisses it.
 */
public class SearchSelectDialog2 extends DateTimeDialog {
    private SetClickListenerInterface inface;

    public SearchSelectDialog2(Context context) {
        super(context, R.layout.activity_date_pick2);
    }

    public void setOnClickListener(SetClickListenerInterface inface) {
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

    public interface SetClickListenerInterface{
        void dosn1(String data);
        void dosn2();
    }
}
