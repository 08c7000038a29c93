// Stand-in for HMS GamePlayerInfo: the role, area and rank a game reports.
package com.huawei.hms.support.api.entity.game;

public class GamePlayerInfo {
    public String area;
    public String rank;
    public String role;
}
