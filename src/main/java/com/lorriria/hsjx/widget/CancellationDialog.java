/*
 * Wraps an AlertDialog built from a custom layout and offers chainable setters that write the
 * title, message and button labels straight into the inflated view. Because of this, the setters
 * can be called before or after show. The constructor creates the dialog up front, blocking
 * outside touches and consuming back-key events; getDialog and show only build a new dialog if
 * none exists. Button taps are forwarded through a null-tolerant wrapper, and dismiss moves to the
 * main thread when called from elsewhere.
 */
package com.lorriria.hsjx.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorriria.hsjx.R;

public class CancellationDialog {
    private final Context context;
    /**
     * Inflated once and shared by every setter and by the dialog, so changes made through the
     * setters appear even while the dialog is visible.
     */
    private final View view;
    private AlertDialog.Builder builder;
    private AlertDialog dialog;

    public CancellationDialog(final Context context) {
        this.context = context;
        this.view = LayoutInflater.from(context).inflate(R.layout.dialog_cancellation, null);

        builder = new AlertDialog.Builder(context, R.style.publicDialogStyle)
                .setView(view);

        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            // Back-key events with a repeat count of 0 are consumed, which covers the press and
            // release of a single tap, so back does not cancel the dialog; this listener is
            // attached only here.
            dialog.setOnKeyListener((dialog, keyCode, event) -> {
                return keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0;
            });
        }
    }

    /**
     * If no dialog exists, one is built with outside touches blocked but without the back-key
     * listener.
     */
    public AlertDialog getDialog() {
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }

        return dialog;
    }

    public CancellationDialog setMessageResId(int messageId) {
        // Resolves the resource id to a string; an unknown id makes getString throw
        // Resources.NotFoundException.
        String messageString = context.getResources().getString(messageId);
        setMessage(messageString);
        return this;
    }

    public CancellationDialog setMessageStr(String messageStr) {
        setMessage(messageStr);
        return this;
    }

    public CancellationDialog setMessage(String message) {
        TextView messageTV = view.findViewById(R.id.explain_tv);
        messageTV.setText(message);
        return this;
    }

    public CancellationDialog setTitle(String title) {
        TextView titleTV = view.findViewById(R.id.dialog_title);
        titleTV.setText(title);
        return this;
    }

    public CancellationDialog setCancelButton(CharSequence buttonName, final View.OnClickListener listener) {
        Button btnCancel = view.findViewById(R.id.cancel_btn);
        btnCancel.setText(buttonName);
        // A null listener is allowed, and the wrapper then swallows the tap. The dialog is not
        // dismissed automatically, so the listener must call dismiss if the dialog should close.
        view.findViewById(R.id.cancel_btn).setOnClickListener(new MyClickListener(listener));
        return this;
    }

    public CancellationDialog setConfirmButton(CharSequence buttonName, final View.OnClickListener listener) {
        Button btnAgree = view.findViewById(R.id.confirm_btn);
        btnAgree.setText(buttonName);
        view.findViewById(R.id.confirm_btn).setOnClickListener(new MyClickListener(listener));
        return this;
    }

    public CancellationDialog setCancelBtnGone() {
        view.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
        return this;
    }

    public CancellationDialog setConfirmBtnGone() {
        view.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
        return this;
    }

    /**
     * Forwards a click to the wrapped listener only when that listener is non-null.
     */
    private class MyClickListener implements View.OnClickListener {
        private View.OnClickListener listener;

        public MyClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onClick(view);
            }
        }
    }

    public CancellationDialog setCancleabe(boolean cancel) {
        // Takes effect only while the dialog is showing; called earlier, it changes nothing. The
        // builder flag affects only dialogs created from the builder afterwards.
        if (dialog != null && dialog.isShowing()) {
            dialog.setCancelable(cancel);
            dialog.setCanceledOnTouchOutside(cancel);
            builder.setCancelable(cancel);
        }
        return this;
    }

    public void dismiss() {
        // Off the main thread, the call is reposted through the view and runs again on the UI
        // thread, where this check passes and the dialog is dismissed.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            });
            return;
        }
        dialog.dismiss();
    }

    public void show() {
        if (dialog == null) {
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
        }

        dialog.show();
    }

    /**
     * Reports false when no dialog has been created, rather than throwing.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }
}
