// Stand-in for HMS IAP IapClient: billing over the purchase set by Iap.setTestPurchase; without one a purchase is cancelled.
package com.huawei.hms.iap;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    private static InAppPurchaseData parse(String json) {
        try {
            return json == null ? null : new InAppPurchaseData(json);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The cashier's answer: extras "returnCode" (0 paid, 60000 cancelled), "inAppPurchaseData", "stub_result_code". */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        // No cashier page here: paid only when the test purchase has this product; price type and
        // payload are ignored, unlike HMS IAP.
        InAppPurchaseData purchase = parse(Iap.testPurchase);
        boolean paid = purchase != null && purchase.getProductId().equals(req.getProductId());
        Intent cashier = new Intent("com.huawei.hms.iap.CASHIER");
        if (paid) {
            cashier.putExtra("returnCode", 0).putExtra("inAppPurchaseData", Iap.testPurchase);
        } else {
            cashier.putExtra("returnCode", 60000);
        }
        cashier.putExtra("stub_result_code", paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        return Task.forResult(new PurchaseIntentResult(new Status(0, "success", cashier)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("inAppPurchaseData"));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        // The request's price type is ignored here; HMS IAP lists only owned purchases of that
        // type.
        List<String> list = new ArrayList<>();
        if (Iap.testPurchase != null) {
            list.add(Iap.testPurchase);
        }
        return Task.forResult(new OwnedPurchasesResult(list));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        InAppPurchaseData purchase = parse(Iap.testPurchase);
        if (purchase == null || !purchase.getPurchaseToken().equals(req.getPurchaseToken())) {
            return Task.forException(new IapApiException(new Status(-1, "purchase not owned")));
        }
        Iap.testPurchase = null;
        return Task.forResult(new ConsumeOwnedPurchaseResult());
    }
}
