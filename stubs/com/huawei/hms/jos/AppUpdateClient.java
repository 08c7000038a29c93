// Stand-in for HMS AppUpdateClient: there is never an update, so the check reports nothing.
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /**
     * Never calls back here; HMS answers through the callback.
     */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
    }
}
