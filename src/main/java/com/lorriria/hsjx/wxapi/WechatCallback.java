package com.lorriria.hsjx.wxapi;

/**
 * Receives the outcome of a mini-program launch; failed carries a user-facing message.
 */
public interface WechatCallback {

    void success();

    void failed(String msg);
}
