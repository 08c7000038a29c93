package com.lorriria.hsjx;

import android.graphics.Bitmap;

import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.hsjx.utils.SavePhotoUtil;
import com.lorriria.hsjx.utils.StringToBitMap;

/**
 * Decodes a string into a bitmap and passes it on to be saved; decode failure reports "0" directly
 * and skips the save.
 */
class MainActivity$20$1 implements StringToBitMap.StringToBitmapCallbace {
    final /* synthetic */ MainJCNCallback this$1;
    final /* synthetic */ ConnectionBean val$connectionBean;

    MainActivity$20$1(MainJCNCallback outer, ConnectionBean connectionBean) {
        this.this$1 = outer;
        this.val$connectionBean = connectionBean;
    }

    public void success(Bitmap bitmap) {
        // The activity itself is passed as the context, and the nested callback reports the final
        // save result.
        new SavePhotoUtil().saveToSystemGallery(this.this$1.this$0, bitmap, new MainActivity$20$1$1(this));
    }

    public void fail() {
        if (this.this$1.this$0.mJConnectN != null) {
            this.this$1.this$0.mJConnectN.savePhotoCallback(this.val$connectionBean, "0");
        }
    }
}
