// Stand-in for HMS AccountAuthResult: the sign-in page's JSON answer, parsed into a Status and an account.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json);
        status = new Status(result.getInt("statusCode"), result.optString("statusMessage"));
        JSONObject acc = result.optJSONObject("account");
        account = acc == null ? null : new AuthAccount(acc.optString("displayName"), acc.optString("authorizationCode"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
