/*
 * Base for the yes/no dialogs: onCreate inflates the layout each subclass passes in, sizes the
 * window to 70% of screen width and 20% of its height, and routes the two buttons to the abstract
 * callbacks.
 */
package com.ha.governmentcar.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ha.governmentcar.R;

/**
 * What the yes/no dialogs share, sized as MyShureDialog2: tv_ok calls onOk() and tv_error
 * onCancel(), which each dialog hands to its own listener. This class never dismisses itself.
 */
abstract class ConfirmDialog extends Dialog {
    private final Context context;
    private final int layout;

    ConfirmDialog(Context context, int layout) {
        super(context);
        this.context = context;
        this.layout = layout;
        // Runs in the constructor because the feature request has to come before setContentView in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(layout, null);
        setContentView(view);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Example: a 1080 by 1920 screen gives a 756 by 384 window; the int casts drop any
        // fraction.
        lp.width = (int) (d.widthPixels * 0.7);
        lp.height = (int) (d.heightPixels * 0.2);
        dialogWindow.setAttributes(lp);
        // A null background removes the default window frame, so only the layout's own drawing
        // shows.
        dialogWindow.setBackgroundDrawable(null);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
            }
        });
        view.findViewById(R.id.tv_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
    }

    /**
     * Runs on the main thread from the tv_ok click; the subclass decides whether to dismiss.
     */
    protected abstract void onOk();

    protected abstract void onCancel();
}
