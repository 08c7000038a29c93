// Stand-in for HMS AccountAuthService: signs in the local player (AccountAuthManager.setLocalPlayer) or fails.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthService {
    private static AuthAccount localAccount() {
        String playerId = AccountAuthManager.getLocalPlayerId();
        return playerId == null ? null : new AuthAccount(AccountAuthManager.getLocalDisplayName(), "auth-code-" + playerId);
    }

    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = localAccount();
        if (account == null) {
            return Task.forException(new ApiException(new Status(2002, "sign in required")));
        }
        return Task.forResult(account);
    }

    /** The sign-in page's answer: extra "HUAWEIID_SIGNIN_RESULT" (JSON) and "stub_result_code". */
    public Intent getSignInIntent() {
        // No sign-in page shows here: the Intent already carries the answer for the local player.
        AuthAccount account = localAccount();
        JSONObject result = new JSONObject();
        try {
            if (account != null) {
                result.put("statusCode", 0);
                result.put("account", new JSONObject()
                        .put("displayName", account.getDisplayName())
                        .put("authorizationCode", account.getAuthorizationCode()));
            } else {
                result.put("statusCode", 2012);
                result.put("statusMessage", "sign in cancelled");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return new Intent("com.huawei.hms.account.SIGN_IN")
                .putExtra("HUAWEIID_SIGNIN_RESULT", result.toString())
                .putExtra("stub_result_code", account != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
    }

    /**
     * Changes nothing here, so the local player stays signed in, unlike HMS.
     */
    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}
