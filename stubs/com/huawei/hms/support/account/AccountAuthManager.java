// Stand-in for HMS AccountAuthManager: gives the sign-in service and holds the local player the run sets up.
package com.huawei.hms.support.account;

import android.content.Context;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    private static String localPlayerId;
    private static String localDisplayName;

    /** Control for tests and the start: the player that signs in; a null or empty playerId means nobody is signed in. */
    public static void setLocalPlayer(String playerId, String displayName) {
        localPlayerId = playerId == null || playerId.isEmpty() ? null : playerId;
        localDisplayName = localPlayerId == null ? null : displayName;
    }

    public static String getLocalPlayerId() {
        return localPlayerId;
    }

    public static String getLocalDisplayName() {
        return localDisplayName;
    }

    public static AccountAuthService getService(Context context, AccountAuthParams params) {
        return new AccountAuthService();
    }
}
