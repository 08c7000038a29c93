/*
 * Same shape as ConnectionBean, but data is fixed to PayBean.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 支付消息，data为支付参数
 */
public class PayConnectionBean {
    public String event;
    public PayBean data;
    public String err;
}
