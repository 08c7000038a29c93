// Stand-in for HMS Ads AdParam: an ad request's parameters (none used here).
package com.huawei.hms.ads;

public class AdParam {
    public static class Builder {
        public AdParam build() {
            return new AdParam();
        }
    }
}
