// Stand-in for HMS Ads HiAd: keeps whether the ads may use user info.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    private static final HiAd INSTANCE = new HiAd();
    private boolean userInfoEnabled;

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void enableUserInfo(boolean enable) {
        userInfoEnabled = enable;
    }

    public boolean isUserInfoEnabled() {
        return userInfoEnabled;
    }
}
