/*
 * Lazily creates one shared instance under a lock. Its id is a random UUID with the dashes
 * removed, 32 hex characters, fixed for as long as the process lives.
 */
package com.lorriria.driverlibrary.util;

import java.util.UUID;

/**
 * 本次进程的会话ID
 */
public class Session0Util {
    private static Session0Util sInstance;
    private final String mSessionRandom = UUID.randomUUID().toString().replace("-", "");

    public static synchronized Session0Util getInstance() {
        if (sInstance == null) {
            sInstance = new Session0Util();
        }
        return sInstance;
    }

    public String getSessionRandom() {
        return mSessionRandom;
    }
}
