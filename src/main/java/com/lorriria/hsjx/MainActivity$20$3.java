package com.lorriria.hsjx;

import android.view.View;

import com.lorriria.hsjx.widget.NotificationAuthDialog;

/**
 * Same handling as the other button: report "-1", clear the pending notice bean, and always
 * dismiss the dialog.
 */
class MainActivity$20$3 implements View.OnClickListener {
    final /* synthetic */ MainJCNCallback this$1;
    final /* synthetic */ NotificationAuthDialog val$notificationAuthDialog;

    MainActivity$20$3(MainJCNCallback outer, NotificationAuthDialog notificationAuthDialog) {
        this.this$1 = outer;
        this.val$notificationAuthDialog = notificationAuthDialog;
    }

    public void onClick(View v) {
        if (this.this$1.this$0.mJConnectN != null) {
            this.this$1.this$0.mJConnectN.modoShowNotifyAuthCallback(this.this$1.this$0.mNoticeConnnectionBean, "-1");
            this.this$1.this$0.mNoticeConnnectionBean = null;
        }
        this.val$notificationAuthDialog.dismiss();
    }
}
