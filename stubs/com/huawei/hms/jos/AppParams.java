// Stand-in for HMS AppParams: what JosAppsClient.init is given.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    /**
     * The callback is dropped here, so onExit never comes, unlike HMS.
     */
    public AppParams(AccountAuthParams params, AntiAddictionCallback callback) {
    }
}
