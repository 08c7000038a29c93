// Stand-in for JPush's JPushInterface. Plain: init registers this device and gives it a registration id, made
// once per process.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {

    private static String registrationId = "";

    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            // The id exists as soon as init returns in this stub. Real JPush gets it from its
            // server later.
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** The registration id, or "" before init. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }
}
