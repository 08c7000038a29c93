// Stand-in for HMS GameTrialProcess: told about real-name checks and trial timeouts.
package com.huawei.hms.jos.games.player;

public interface GameTrialProcess {
    void onCheckRealNameResult(boolean hasRealName);

    void onTrialTimeout();
}
