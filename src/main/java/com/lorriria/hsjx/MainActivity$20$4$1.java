package com.lorriria.hsjx;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.openalliance.ad.inter.HiAd;

/**
 * Runs after the account sign-out task completes, on success or failure alike, and then terminates
 * the process.
 */
class MainActivity$20$4$1 implements OnCompleteListener<Void> {
    final /* synthetic */ MainActivity$20$4 this$2;

    MainActivity$20$4$1(MainActivity$20$4 outer) {
        this.this$2 = outer;
    }

    public void onComplete(Task<Void> task) {
        // User info for ads is turned off before exit, because System.exit stops anything queued
        // afterwards.
        HiAd.getInstance(this.this$2.this$1.this$0.mContext).enableUserInfo(false);
        System.exit(0);
    }
}
