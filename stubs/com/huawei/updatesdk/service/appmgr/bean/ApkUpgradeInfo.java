// Stand-in for HMS update SDK ApkUpgradeInfo: an available update (never produced here).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
}
