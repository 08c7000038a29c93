/*
 * Checks single app rules using Robolectric's shadow package manager, connectivity manager and
 * dialogs. The rules are: which installed package checkApkExist picks, how the active network maps
 * to a type string, how agree values outside 0 and 1 are answered, and which text the
 * account-disposal dialog falls back to. The tests either call the utility classes directly or
 * send J2N JSON events to the launched game and read its reply.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.hsjx.utils.CheckPag;
import com.lorriria.hsjx.utils.DeviceUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class GameServiceRulesTest extends AppTestBase {

    @Test
    public void checkApkExistReturnsFirstInstalledInArrayOrder() {
        Application app = RuntimeEnvironment.getApplication();
        // Only com.b.app and com.c.app are installed, so the com.a and com.d names are missing and
        // the lookups below must skip them.
        for (String name : new String[]{"com.b.app", "com.c.app"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // The result follows the order of the argument array, not install order. The second call
        // lists com.c.app first and gets it, though com.b.app is also installed. When nothing is
        // found, or the array is empty, the answer is an empty string.
        assertEquals("com.b.app", CheckPag.checkApkExist(app, new String[]{"com.a.missing", "com.b.app", "com.c.app"}));
        assertEquals("com.c.app", CheckPag.checkApkExist(app, new String[]{"com.c.app", "com.b.app"}));
        assertEquals("", CheckPag.checkApkExist(app, new String[]{"com.a.missing", "com.d.missing"}));
        assertEquals("", CheckPag.checkApkExist(app, new String[0]));
    }

    @Test
    public void networkTypeMapsActiveNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        // Each row holds the network type, the mobile subtype, the connected flag and the expected
        // string. The last row is a disconnected WiFi network that still maps to none, so
        // connection state counts as well as type.
        Object[][] cases = {
                {ConnectivityManager.TYPE_WIFI, 0, true, "wifi"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, "2g"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true, "3g"},
                {ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, "4g"},
                {ConnectivityManager.TYPE_WIFI, 0, false, "none"}};
        for (Object[] c : cases) {
            boolean up = (Boolean) c[2];
            cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED
                    : NetworkInfo.DetailedState.DISCONNECTED, (Integer) c[0], (Integer) c[1], true, up));
            assertEquals(c[3], DeviceUtil.getDeviceNetworkType(app));
        }
        // With no active network at all the result is also none.
        cm.setActiveNetworkInfo(null);
        assertEquals("none", DeviceUtil.getDeviceNetworkType(app));
    }

    @Test
    public void agreeValuesOtherThanOneOrZeroKeepFlagAndReplyOne() {
        launchGame();
        SPUtil sp = SPUtil.getInstance(activity);
        // Runs once with the flag preset to true and once to false, which proves the flag is left
        // as it was rather than set to one fixed value.
        for (boolean flag : new boolean[]{true, false}) {
            sp.putBoolean("isAgreePolicy", flag);
            engine().sent.clear();
            // Agree is 2 in the first pass and -1 in the second, both outside 0 and 1, yet the
            // reply status is still 1.
            game("{\"event\":\"modoAgreeAppAgreement\",\"data\":{\"agree\":" + (flag ? 2 : -1) + "}}");
            assertEquals("1", reply("modoAgreeAppAgreement").getAsJsonObject("data").get("status").getAsString());
            assertEquals(flag, sp.getBoolean("isAgreePolicy"));
        }
    }

    @Test
    public void disposeAccountWithoutUsableTextShowsBundledText() throws Exception {
        String bundled = RuntimeEnvironment.getApplication().getString(R.string.cancel_agreement);
        // No url, and an answer without the agreement.
        for (String file : new String[] {null, "agreement.json"}) {
            // The first pass removes the URL key entirely; the second points it at a file whose
            // answer lacks the agreement text.
            JsonObject config = StartupTest.config();
            if (file == null) {
                config.getAsJsonObject("data").remove("disposeAccountAgreementUrl");
            } else {
                config.getAsJsonObject("data").addProperty("disposeAccountAgreementUrl", "https://api.vendor.example/" + file);
            }
            server.setConfig(StartupTest.PKG, config.toString());
            // Cleared before each launch so that the engine seen after launchGame belongs to this
            // pass.
            EgretNativeAndroid.current = null;
            launchGame();
            game("{\"event\":\"modoDisposeAccount\"}");
            TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.agreement_tv);
            // The dialog text can be filled in after the dialog appears, so the test waits for it
            // instead of reading it once.
            waitUntil(() -> bundled.equals(text.getText().toString()));
        }
    }
}
