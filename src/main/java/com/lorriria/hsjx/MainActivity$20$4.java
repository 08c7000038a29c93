package com.lorriria.hsjx;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.hsjx.widget.CancelAgreementDialog;
import com.lorriria.hsjx.widget.CancellationDialog;

/**
 * Flow for closing the account. First an agreement dialog, then a confirm dialog, and on confirm a
 * success notice whose button signs out and exits.
 */
class MainActivity$20$4 implements CancelAgreementDialog.AgreementListener {
    final /* synthetic */ MainJCNCallback this$1;
    final /* synthetic */ ConnectionBean val$connectionBean;

    /**
     * On confirm, "1" is reported before the confirm dialog closes, and a notice with only a
     * cancel button is shown.
     */
    class ConfirmCancellationListener implements View.OnClickListener {
        private final CancellationDialog cancellationDialog;

        ConfirmCancellationListener(CancellationDialog cancellationDialog) {
            this.cancellationDialog = cancellationDialog;
        }

        public void onClick(View v1) {
            if (MainActivity$20$4.this.this$1.this$0.mJConnectN != null) {
                MainActivity$20$4.this.this$1.this$0.mJConnectN.modoStatusCallback(MainActivity$20$4.this.val$connectionBean, "1");
            }
            cancellationDialog.dismiss();
            final CancellationDialog cancellationDialog1 = new CancellationDialog(MainActivity$20$4.this.this$1.this$0.mContext);
            // The notice hides its confirm button, so its "确定" cancel button is the only way out,
            // and it signs out.
            cancellationDialog1.setTitle("账号注销").setMessage(MainActivity$20$4.this.this$1.this$0.getResources().getString(R.string.cancellation_suc_explian)).setCancelButton("确定", new View.OnClickListener() {
                public void onClick(View v) {
                    Log.i("zyzy_mainactivity", "--- >确定注销账号，关闭应用 ");
                    cancellationDialog1.dismiss();
                    // Sign-out is asynchronous; the app exits in the completion listener, not
                    // here.
                    AccountAuthManager.getService((Context) MainActivity$20$4.this.this$1.this$0.mContext, (AccountAuthParams) MainActivity$20$4.this.this$1.this$0.getHuaweiIdParams()).signOut().addOnCompleteListener(new MainActivity$20$4$1(MainActivity$20$4.this));
                }
            }).setConfirmBtnGone().show();
        }
    }

    /**
     * Backing out of the confirm dialog reports "0", and the account stays.
     */
    class CancelCancellationListener implements View.OnClickListener {
        private final CancellationDialog cancellationDialog;

        CancelCancellationListener(CancellationDialog cancellationDialog) {
            this.cancellationDialog = cancellationDialog;
        }

        public void onClick(View v1) {
            cancellationDialog.dismiss();
            if (MainActivity$20$4.this.this$1.this$0.mJConnectN != null) {
                MainActivity$20$4.this.this$1.this$0.mJConnectN.modoStatusCallback(MainActivity$20$4.this.val$connectionBean, "0");
            }
        }
    }

    MainActivity$20$4(MainJCNCallback outer, ConnectionBean connectionBean) {
        this.this$1 = outer;
        this.val$connectionBean = connectionBean;
    }

    /**
     * Declining the agreement only closes the dialog; no status is reported.
     */
    public void onAgreementCancel(View view) {
        this.this$1.this$0.cancelAgreementDialog.dismiss();
    }

    public void onAgreementcConfirm(View view) {
        this.this$1.this$0.cancelAgreementDialog.dismiss();
        // A new confirm dialog is built on each confirm, and the two listeners hold this instance
        // so they can dismiss it.
        CancellationDialog cancellationDialog = new CancellationDialog(this.this$1.this$0.mContext);
        cancellationDialog.setMessage(this.this$1.this$0.getResources().getString(R.string.cancellation_explian)).setTitle("账号注销").setConfirmButton("确认注销", new ConfirmCancellationListener(cancellationDialog)).setCancelButton("取消", new CancelCancellationListener(cancellationDialog)).show();
    }
}
