/*
 * Write-only holder of device details. Every field is a private string with a setter and no
 * getter, so numeric facts such as RAM or screen size are kept as text.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 设备信息，随doJsReady回传给JS
 */
public class ModoEquipmentInfoBean {
    private String equipmentModel;
    private String equipmentBrand;
    /**
     * CommonUtil.getDeviceId returns one such value, the ANDROID_ID setting, and that value may be
     * null.
     */
    private String deviceId;
    private String os;
    private String osVersion;
    private String cpuType;
    private String ram;
    /**
     * Screen sizes are strings as well, so an int height such as 2340 must be turned into "2340"
     * before it is set.
     */
    private String screenHeight;
    private String screenWidth;
    private String netWorkType;
    private String pushDeviceId;

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    public void setEquipmentBrand(String equipmentBrand) {
        this.equipmentBrand = equipmentBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }

    public void setPushDeviceId(String pushDeviceId) {
        this.pushDeviceId = pushDeviceId;
    }
}
