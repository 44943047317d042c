package com.ha.governmentcar.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ha.governmentcar.R;

import java.util.Locale;

/**
 * What the two date-time pickers share: tv_ok passes the picked date and time as
 * "yyyy-MM-dd HH:mm" (24-hour, zero-padded) to onPicked(data) and tv_error calls onCancel().
 * Both pickers start at the current time. The caller dismisses it.
 */
abstract class DateTimeDialog extends Dialog {
    private final Context context;
    private final int layout;

    DateTimeDialog(Context context, int layout) {
        super(context);
        this.context = context;
        this.layout = layout;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        View view = LayoutInflater.from(context).inflate(layout, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        final DatePicker date_picker = view.findViewById(R.id.date_picker);
        final TimePicker time_picker = view.findViewById(R.id.time_picker);
        time_picker.setIs24HourView(true);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        lp.width = (int) (d.widthPixels * 0.9);
        lp.height = (int) (d.heightPixels * 0.8);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits a value still being typed into a picker field before it is read.
                date_picker.clearFocus();
                time_picker.clearFocus();
                // getCurrentHour/Minute rather than getHour/Minute, which need API 23 (min is 16).
                String data = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                        date_picker.getYear(), date_picker.getMonth() + 1,
                        date_picker.getDayOfMonth(), time_picker.getCurrentHour(),
                        time_picker.getCurrentMinute());
                onPicked(data);
            }
        });
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
    }
    protected abstract void onPicked(String data);

    protected abstract void onCancel();
}
