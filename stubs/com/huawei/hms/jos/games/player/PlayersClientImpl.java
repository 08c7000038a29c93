// Stand-in for HMS PlayersClientImpl: the local player (AccountAuthManager.setLocalPlayer), or code 7013 without one.
package com.huawei.hms.jos.games.player;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

public class PlayersClientImpl {
    private GameTrialProcess gameTrialProcess;

    public Task<Player> getCurrentPlayer() {
        String playerId = AccountAuthManager.getLocalPlayerId();
        if (playerId == null) {
            return Task.forException(new ApiException(new Status(7013, "not signed in")));
        }
        return Task.forResult(new Player(playerId, AccountAuthManager.getLocalDisplayName()));
    }

    public Task<Player> getGamePlayer() {
        return getCurrentPlayer();
    }

    public Task<String> submitPlayerEvent(String playerId, String eventId, String eventType) {
        // Echoes the event id as transaction id; the HMS server issues its own.
        return Task.forResult("{\"transactionId\":\"" + eventId + "\"}");
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return Task.forResult(new PlayerExtraInfo(AccountAuthManager.getLocalPlayerId()));
    }

    /**
     * Stored but never called back in this stub.
     */
    public void setGameTrialProcess(GameTrialProcess gameTrialProcess) {
        this.gameTrialProcess = gameTrialProcess;
    }
}
