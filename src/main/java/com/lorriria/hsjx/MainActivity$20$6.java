package com.lorriria.hsjx;

import com.lorriria.driverlibrary.util.ToastUtil;
import com.lorriria.hsjx.wxapi.WechatCallback;

/**
 * Success is ignored; only a failure is shown, as a toast with the given message.
 */
class MainActivity$20$6 implements WechatCallback {
    final /* synthetic */ MainJCNCallback this$1;

    MainActivity$20$6(MainJCNCallback outer) {
        this.this$1 = outer;
    }

    public void success() {
    }

    public void failed(String message) {
        ToastUtil.showMsg(this.this$1.this$0.mContext, message);
    }
}
