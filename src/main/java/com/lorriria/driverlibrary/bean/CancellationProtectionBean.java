/*
 * Carries the dispose state code and its time as an unparsed string.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 注销保护：isDispose 1 保护期内，0 已注销
 */
public class CancellationProtectionBean {
    public int isDispose;
    public String disposeTime;
}
