// Stand-in for HMS IAP ConsumeOwnedPurchaseResult: a consumed purchase (nothing read from it).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
