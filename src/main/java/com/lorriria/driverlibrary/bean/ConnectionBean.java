/*
 * Generic envelope whose type parameter fixes what the data field holds.
 */
package com.lorriria.driverlibrary.bean;

/**
 * JS与原生之间传递的消息：事件名、数据、错误信息
 */
public class ConnectionBean<T> {
    public String event;
    public T data;
    public String err;
}
