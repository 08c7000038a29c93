/*
 * Plain public-field holder for update details, with no behavior of its own.
 */
package com.lorriria.hsjx.update;

public class AppUpdateBean {
    public String versionInfo;
    public int isForceUpdate;
    public String apkUrl;
}
