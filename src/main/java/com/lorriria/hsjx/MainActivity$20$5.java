package com.lorriria.hsjx;

import android.view.View;

import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.hsjx.widget.CancellationDialog;

/**
 * Acknowledge button of the protection dialog: reports status "1" for the bean when a connection
 * exists, then always dismisses.
 */
class MainActivity$20$5 implements View.OnClickListener {
    final /* synthetic */ MainJCNCallback this$1;
    final /* synthetic */ ConnectionBean val$connectionBean;
    final /* synthetic */ CancellationDialog val$protectionDialog;

    MainActivity$20$5(MainJCNCallback outer, ConnectionBean connectionBean, CancellationDialog cancellationDialog) {
        this.this$1 = outer;
        this.val$connectionBean = connectionBean;
        this.val$protectionDialog = cancellationDialog;
    }

    public void onClick(View v1) {
        if (this.this$1.this$0.mJConnectN != null) {
            this.this$1.this$0.mJConnectN.modoStatusCallback(this.val$connectionBean, "1");
        }
        this.val$protectionDialog.dismiss();
    }
}
