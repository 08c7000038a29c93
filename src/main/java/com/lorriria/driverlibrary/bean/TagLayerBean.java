/*
 * Holds the layer and its name as two plain strings.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 页面上报的当前界面层
 */
public class TagLayerBean {
    public String layer;
    public String name;
}
