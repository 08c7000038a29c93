/*
 * Shows a fixed-layout dialog that neither back nor outside touches can close, so the confirm and
 * cancel listeners supplied by the caller are the way out and should dismiss it.
 */
package com.lorriria.hsjx.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorriria.hsjx.R;

public class NotificationAuthDialog extends Dialog {
    private Button btnConfirm;
    private TextView btnCancel;

    public NotificationAuthDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_notification_auth);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        btnConfirm = (Button) findViewById(R.id.confirm_btn);
        btnConfirm.setOnClickListener(listener);
    }

    /**
     * The cancel control is a TextView, not a Button, so it is cast accordingly. Both setters work
     * right after construction because the content view is set in the constructor.
     */
    public void setCancelListener(View.OnClickListener listener) {
        btnCancel = (TextView) findViewById(R.id.cancel_btn);
        btnCancel.setOnClickListener(listener);
    }
}
