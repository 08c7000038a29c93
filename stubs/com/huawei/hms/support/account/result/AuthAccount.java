// Stand-in for HMS AuthAccount: a signed-in account's display name and authorization code.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String displayName;
    private final String authorizationCode;

    public AuthAccount(String displayName, String authorizationCode) {
        this.displayName = displayName;
        this.authorizationCode = authorizationCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
