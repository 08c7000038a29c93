/*
 * When a field is absent, the primitives stay at false or zero, and that includes loadingTimeout.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 引擎配置
 */
public class NativeConfigBean {
    public boolean showFPS;
    public int fpsLogTime;
    public boolean disableNativeRender;
    public boolean clearCache;
    public long loadingTimeout;
}
