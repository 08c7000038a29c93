/*
 * Builds a one-button dialog from view_alert_dialog through a fluent API. builder() must run
 * first, because it inflates the layout and creates the Dialog that every setter and show() use,
 * and calling them earlier throws NullPointerException. A typical chain is new
 * MyAlertDialog(ctx).builder().setTitle(t).setMsg(m).setNegativeButton(text, listener).show().
 */
package com.lorriria.driverlibrary.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huang.pyy.mododriverlibrary.R;

/**
 * 提示对话框：标题、内容、一个按钮
 */
public class MyAlertDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView mTitleTv;
    private TextView mMsgTv;
    private Button mNegBtn;

    public MyAlertDialog(Context context) {
        mContext = context;
    }

    public MyAlertDialog builder() {
        // Inflated with a null parent, because setContentView attaches the view to the Dialog.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_alert_dialog, null);
        mTitleTv = (TextView) view.findViewById(R.id.tv_alert_title);
        mMsgTv = (TextView) view.findViewById(R.id.tv_alert_msg);
        mNegBtn = (Button) view.findViewById(R.id.btn_alert_neg);
        mDialog = new Dialog(mContext, R.style.publicDialogStyle);
        mDialog.setContentView(view);
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        mTitleTv.setText(title);
        return this;
    }

    public MyAlertDialog setMsg(String msg) {
        mMsgTv.setText(msg);
        return this;
    }

    public MyAlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mNegBtn.setText(text);
        // The caller's listener, if any, runs before the dialog closes, and a null listener still
        // lets the button close the dialog.
        mNegBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
