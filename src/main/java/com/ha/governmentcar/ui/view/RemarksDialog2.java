/*
 * Lists the saved addresses from QueryDAO under an edit field and hands the field's text to a
 * listener. init runs from onCreate: it inflates the layout, fills the list, creates the handler,
 * sizes the window, then wires the controls. The static mHandler and et_eq point at the most
 * recently created dialog, so other code can reach its field or reload its list, where a message
 * with what 0 re-queries the database. setOnClickListener must be called before any control is
 * tapped, since each click calls the listener without a null check.
 */
package com.ha.governmentcar.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ha.governmentcar.R;
import com.ha.governmentcar.adapter.MySaveTextAdapter;
import com.ha.governmentcar.bean.TextBean;
import com.ha.governmentcar.db.QueryDAO;

import java.util.ArrayList;

/**
 * Address dialog, as RemarksDialog but over the saved addresses (querySaveText2, adapter list 2):
 * the ok, cancel and add controls report the trimmed field text to the listener, and tapping a
 * saved address copies it into the field.
 */
public class RemarksDialog2 extends Dialog {
    private Context context;
    private setonClickListenerInterface inface;
    /**
     * Static and reassigned by each init, so it reaches only the latest dialog, and it stays null
     * until a dialog has been created.
     */
    public static Handler mHandler;
    private MySaveTextAdapter adapter;
    private ListView lv;
    private ArrayList<TextBean> mlist;
    public static EditText et_eq;
    public RemarksDialog2(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public void setOnClickListener(setonClickListenerInterface inface) {
        this.inface = inface;
    }
    @SuppressLint("HandlerLeak")
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_resamks2, null);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_error = view.findViewById(R.id.tv_error);
        et_eq = view.findViewById(R.id.et_eq);
        final ImageView iv_add = view.findViewById(R.id.iv_add);
        lv = view.findViewById(R.id.lv_result);
        setAdapter();
        // Created without a Looper argument, so it runs on the thread calling onCreate; what 0
        // re-reads querySaveText2 and any other value is ignored.
        mHandler = new Handler(){
            public void handleMessage(final Message msg)
            {
                switch (msg.what)
                {
                    case 0: // 重新加载保存的文本
                        setAdapter();
                        break;
                }
            };};
        setContentView(view);
        Window dialogWindow = RemarksDialog2.this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        // Each side is 92 percent of the screen: a 1080 by 1920 screen gives 993 by 1766 pixels,
        // the casts dropping the fractions.
        lp.width = (int) (d.widthPixels * 0.92);
        lp.height = (int) (d.heightPixels * 0.92);
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(null);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a field holding only spaces reaches dosn as an empty string; the add
                // icon below sends text the same way, but to dosn2.
                String data = et_eq.getText().toString().trim();
                inface.dosn(data);
            }
        });
        tv_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inface.dosn1();
            }
        });
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data1 = et_eq.getText().toString().trim();
                inface.dosn2(data1);
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mlist != null) {
                    et_eq.setText(mlist.get(position).getText());
                    setEditTextCursorLocation(et_eq);
                }
            }
        });
    }

    /**
     * 设置文本适配器
     */
    private void setAdapter() {
        mlist = QueryDAO.getInstance(context).querySaveText2();
        if (adapter == null) {
            // Built once with list mode 2; later reloads keep this adapter and pass it the new
            // list, and mlist is replaced too so item clicks read from the freshly queried rows.
            adapter = new MySaveTextAdapter(context, mlist, 2);
            lv.setAdapter(adapter);
        } else {
            adapter.onDateChange(mlist);
        }
    }

    public void setEditTextCursorLocation(EditText edittext) {
        CharSequence text = edittext.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            // An EditText's text is Editable and so Spannable; collapsing the selection at the
            // text's length puts the cursor after the last character, for example at 3, after the
            // c of abc.
            Selection.setSelection(spanText, text.length());
        }
    }
    public interface setonClickListenerInterface{
        void dosn(String data);
        void dosn1();
        void dosn2(String data);
    }
}
