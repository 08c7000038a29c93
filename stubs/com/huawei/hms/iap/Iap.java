// Stand-in for HMS IAP Iap: gives the billing client and holds the one purchase a test sets (none: unpaid).
package com.huawei.hms.iap;

import android.content.Context;

public class Iap {
    static String testPurchase;

    /** Control for tests: the InAppPurchaseData JSON the cashier pays with and that is owned until consumed; null clears. */
    public static void setTestPurchase(String inAppPurchaseDataJson) {
        testPurchase = inAppPurchaseDataJson;
    }

    public static IapClient getIapClient(Context context) {
        return new IapClient();
    }
}
