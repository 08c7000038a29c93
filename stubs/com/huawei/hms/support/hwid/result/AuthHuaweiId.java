// Stand-in for HMS AuthHuaweiId: a Huawei ID sign-in result (held, never read, by the app).
package com.huawei.hms.support.hwid.result;

public class AuthHuaweiId {
}
