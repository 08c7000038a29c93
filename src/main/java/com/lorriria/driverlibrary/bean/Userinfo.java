/*
 * Write-only holder with seven private fields, each with a setter and no getter. isAuth,
 * playerLevel and newType are ints that default to zero, while ts is kept as a string.
 */
package com.lorriria.driverlibrary.bean;

/**
 * 登录用户信息
 */
public class Userinfo {
    private String displayName;
    private String gameAuthSign;
    private int isAuth;
    private String playerId;
    private int playerLevel;
    /**
     * Kept as text rather than a number, so any timestamp format passes through unchanged.
     */
    private String ts;
    private int newType;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGameAuthSign(String gameAuthSign) {
        this.gameAuthSign = gameAuthSign;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerLevel(int playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    public void setNewType(int newType) {
        this.newType = newType;
    }
}
