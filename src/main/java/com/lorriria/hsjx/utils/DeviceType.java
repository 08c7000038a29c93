/*
 * Holds fixed, non-consecutive integer codes that tag a device as phone, tablet, box or TV.
 */
package com.lorriria.hsjx.utils;

public interface DeviceType {
    /**
     * 手机
     */
    public static final int PHONE = 4;
    /**
     * 平板
     */
    public static final int TABLET = 5;
    /**
     * 游戏机
     */
    public static final int BOX = 7;
    /**
     * 电视
     */
    public static final int TV = 8;
}
