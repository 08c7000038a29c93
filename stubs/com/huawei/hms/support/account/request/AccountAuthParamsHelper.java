// Stand-in for HMS AccountAuthParamsHelper: builds sign-in parameters.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        return this;
    }

    /**
     * Ignores every setting here, unlike HMS.
     */
    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
