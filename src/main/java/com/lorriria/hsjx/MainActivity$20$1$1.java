package com.lorriria.hsjx;

import com.lorriria.hsjx.utils.SavePhotoUtil;

/**
 * Reports the gallery save result for the stored connection bean: "1" on success, "0" on failure,
 * and nothing when mJConnectN is null.
 */
class MainActivity$20$1$1 implements SavePhotoUtil.SaveToSystemCallback {
    final /* synthetic */ MainActivity$20$1 this$2;

    MainActivity$20$1$1(MainActivity$20$1 outer) {
        this.this$2 = outer;
    }

    public void success() {
        if (this.this$2.this$1.this$0.mJConnectN != null) {
            this.this$2.this$1.this$0.mJConnectN.savePhotoCallback(this.this$2.val$connectionBean, "1");
        }
    }

    public void fail() {
        if (this.this$2.this$1.this$0.mJConnectN != null) {
            this.this$2.this$1.this$0.mJConnectN.savePhotoCallback(this.this$2.val$connectionBean, "0");
        }
    }
}
