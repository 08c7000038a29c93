// Stand-in for HMS JosAppsClient: init succeeds, unless a test's own call has it fail first.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    private static int failures;

    /** A test's own call: the next {@code count} inits fail with 1201, as while HMS is busy. */
    public static void failNextInits(int count) {
        failures = count;
    }

    public Task<Void> init(AppParams params) {
        if (failures > 0) {
            failures--;
            return Task.forException(new ApiException(new Status(1201, "init failed, try again")));
        }
        return Task.forResult(null);
    }
}
