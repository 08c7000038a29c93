package com.lorriria.hsjx;

import android.view.View;

import com.lorriria.hsjx.widget.NotificationAuthDialog;

/**
 * Closes the notification permission dialog and reports "-1" for the pending notice bean.
 */
class MainActivity$20$2 implements View.OnClickListener {
    final /* synthetic */ MainJCNCallback this$1;
    final /* synthetic */ NotificationAuthDialog val$notificationAuthDialog;

    MainActivity$20$2(MainJCNCallback outer, NotificationAuthDialog notificationAuthDialog) {
        this.this$1 = outer;
        this.val$notificationAuthDialog = notificationAuthDialog;
    }

    public void onClick(View v) {
        if (this.this$1.this$0.mJConnectN != null) {
            this.this$1.this$0.mJConnectN.modoShowNotifyAuthCallback(this.this$1.this$0.mNoticeConnnectionBean, "-1");
            // The pending bean is cleared only when a callback was sent; the dialog is dismissed
            // either way.
            this.this$1.this$0.mNoticeConnnectionBean = null;
        }
        this.val$notificationAuthDialog.dismiss();
    }
}
