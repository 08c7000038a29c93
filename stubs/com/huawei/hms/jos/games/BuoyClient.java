// Stand-in for HMS BuoyClient: the floating button; showing and hiding do nothing.
package com.huawei.hms.jos.games;

public class BuoyClient {
    public void showFloatWindow() {
    }

    public void hideFloatWindow() {
    }
}
