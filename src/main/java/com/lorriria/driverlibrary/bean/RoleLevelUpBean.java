/*
 * Role id and level are boxed Longs, so either one may be null.
 */
package com.lorriria.driverlibrary.bean;

public class RoleLevelUpBean {
    public Long roleId;
    public String roleName;
    public String roleServer;
    public Long roleLevel;
    public String createTime;
}
