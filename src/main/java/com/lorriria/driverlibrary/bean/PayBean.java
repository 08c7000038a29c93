/*
 * Mixes three private fields read through getters with many public string fields. type and
 * sdkChannel are ints that default to zero when unset.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 支付参数
 */
public class PayBean {
    private String productId;
    /**
     * Keeps the snake_case name, so its getter is getOrder_no.
     */
    private String order_no;
    private int type;
    public String productName;
    public String productDesc;
    public String applicationID;
    public String requestId;
    public String amount;
    public String merchantId;
    public int sdkChannel;
    public String sign;
    public String serviceCatalog;
    public String merchantName;
    public String publicKey;
    public String url;
    public String extReserved;

    public String getProductId() {
        return productId;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getType() {
        return type;
    }
}
