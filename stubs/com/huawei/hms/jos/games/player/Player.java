// Stand-in for HMS Player: the signed-in game player.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String playerId;
    private final String displayName;
    private final String signTs = String.valueOf(System.currentTimeMillis());

    Player(String playerId, String displayName) {
        this.playerId = playerId;
        this.displayName = displayName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getLevel() {
        return 1;
    }

    /**
     * A built string here, not the server-signed player sign HMS returns for verification.
     */
    public String getPlayerSign() {
        return "sign-" + playerId + "-" + signTs;
    }

    public String getSignTs() {
        return signTs;
    }

    public String getAccessToken() {
        return "token-" + playerId;
    }

    public String getUnionId() {
        return "union-" + playerId;
    }

    public String getOpenId() {
        return "open-" + playerId;
    }
}
