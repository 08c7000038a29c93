// Stand-in for HMS PlayerExtraInfo: real-name and play-time facts about the player (plain values here).
package com.huawei.hms.jos.games.player;

public class PlayerExtraInfo {
    private final String playerId;

    PlayerExtraInfo(String playerId) {
        this.playerId = playerId;
    }

    public boolean getIsRealName() {
        return true;
    }

    public boolean getIsAdult() {
        return true;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getPlayerDuration() {
        return 0;
    }
}
