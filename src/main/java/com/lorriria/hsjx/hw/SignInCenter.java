/*
 * Holds the most recent Huawei ID sign-in result behind an eagerly created singleton so other code
 * can read it back.
 */
package com.lorriria.hsjx.hw;

import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class SignInCenter {

    private static SignInCenter INS = new SignInCenter();

    public static SignInCenter get() {
        return INS;
    }

    /**
     * Static, so the value is shared across the process; it stays null until updateAuthHuaweiId is
     * first called.
     */
    private static AuthHuaweiId currentAuthHuaweiId;

    public void updateAuthHuaweiId(AuthHuaweiId authHuaweiId) {
        currentAuthHuaweiId = authHuaweiId;
    }

    public AuthHuaweiId getAuthHuaweiId() {
        return currentAuthHuaweiId;
    }
}
