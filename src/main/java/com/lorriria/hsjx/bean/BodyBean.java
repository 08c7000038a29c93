/*
 * Data holder for a page-jump target: a jump type plus JSON custom data, both with preset
 * defaults.
 */
package com.lorriria.hsjx.bean;

public class BodyBean {
    /**
     * 要跳转的类型
     */
    String toPageType = "customData";
    /**
     * 跳转携带的自定义数据
     */
    String customData = "{\"circleId\":\"60a7283200f58c47e70496b3\",\"shiftCode\":\"SHIFT_CIRCLE_HOME_PAGE\"}";



}
