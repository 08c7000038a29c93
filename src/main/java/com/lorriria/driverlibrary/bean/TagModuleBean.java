/*
 * Holds the module and its name as two plain strings.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 页面上报的当前模块
 */
public class TagModuleBean {
    public String module;
    public String name;
}
