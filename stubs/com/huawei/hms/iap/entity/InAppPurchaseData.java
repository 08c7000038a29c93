// Stand-in for HMS IAP InAppPurchaseData: a purchase parsed from its JSON (plain fields, so Gson can write it).
package com.huawei.hms.iap.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchaseData {
    private String productId;
    private String purchaseToken;
    private String orderId;
    private int purchaseState;

    public InAppPurchaseData(String json) throws JSONException {
        JSONObject data = new JSONObject(json);
        productId = data.optString("productId");
        purchaseToken = data.optString("purchaseToken");
        orderId = data.optString("orderId");
        purchaseState = data.optInt("purchaseState", -1);
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderID() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
