package com.lorriria.driverlibrary.util;

/**
 * 运营的埋点上报事件常量类
 */

public class ModoConstant {
    /**
     * 公共数据
     */
    public static final String COMMON_REPORT = "commonReport";
    /**
     * 游戏id缓存key
     */
    public static final String GAMEID_CACHE = "lastTimeGameId";
    /**
     * 语言缓存key
     */
    public static final String LANGUAGE_CACHE = "LANGUAGE_CACHE";
    /**
     * 地区缓存key
     */
    public static final String AREA_CACHE = "AREA_CACHE";
    /**
     * 渠道缓存key
     */
    public static final String TYPE_CACHE = "TYPE_CACHE";
    /**
     * app启动
     */
    public static final String APP_START = "app_start";
    /**
     * 启动入口
     */
    public static final String START_ENTRANCE = "start_entrance";
    /**
     * 本身就存在的用户
     */
    public static final String LOCAL_USER = "local_user";
    /**
     * 网络请求错误日志
     */
    public static final String NETWORK_REQUEST = "network_request";
    /**
     * 获取运行时内存
     */
    public static final String RUNNING_MEMORY = "running_memory";
    /**
     * 点击保存图片
     */
    public static final String CLICK_SAVEPICTURE = "click_savepicture";
    /**
     * 分享点击
     */
    public static final String SHARE_CLICK = "share_click";
    /**
     * 账户中心点击
     */
    public static final String ACCOUNTCENTER_CLICK = "accountcenter_click";
    /**
     * 手机平台
     */
    public static final String PLATFORM_ANDROID = "Android";
    /**
     * app渠道
     */
    public static final String TYPE = "type";
}
