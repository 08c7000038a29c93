/*
 * Read-only holder of four private fields with getters and no setters. miniprogramType reads 0
 * when it was never set.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 跳转微信小程序参数
 */
public class MiniProgramBean {
    private String appid;
    private String userName;
    private String path;
    private int miniprogramType;

    public String getAppid() {
        return appid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }
}
