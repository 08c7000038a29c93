/*
 * Calls the activity's result handler directly with chosen result data, without going through
 * started pages, to check how payment and sign-in results are treated. Payment results use request
 * code 6666 and sign-in results 3000, both with RESULT_OK, and each call idles the main looper so
 * posted work runs.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.account.AccountAuthManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class GameRulesTest extends AppTestBase {

    private void payResult(Intent data) {
        activity.handleOnActivityResult(6666, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void signInResult(Intent data) {
        activity.handleOnActivityResult(3000, Activity.RESULT_OK, data);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void payResultCodesToastOrCheckOwnedPurchases() {
        launchGame();
        // Two return codes are expected to toast, while 60051 and a result with no returnCode are
        // both expected to send the owned purchase to the server and consume it.
        payResult(new Intent().putExtra("returnCode", 60002));
        assertEquals("支付服务不可用", ShadowToast.getTextOfLatestToast());
        payResult(new Intent().putExtra("returnCode", 60003));
        assertEquals("商品无效", ShadowToast.getTextOfLatestToast());
        Iap.setTestPurchase(GameCallsTest.PURCHASE);
        payResult(new Intent().putExtra("returnCode", 60051));
        waitUntil(() -> server.deliveries().size() == 1 && GameCallsTest.owned(activity).isEmpty());
        assertContains(server.deliveries().get(0), "\"purchaseToken\":\"t1\"");
        // A new token, t2, tells the second delivery apart from the first.
        Iap.setTestPurchase(GameCallsTest.PURCHASE.replace("t1", "t2"));
        payResult(new Intent());
        waitUntil(() -> server.deliveries().size() == 2 && GameCallsTest.owned(activity).isEmpty());
        assertContains(server.deliveries().get(1), "\"purchaseToken\":\"t2\"");
    }

    @Test
    public void signInResultWithoutSuccessGivesNoLoginOrRestarts() {
        launchGame();
        game("{\"event\":\"modoLogin\"}");
        // Login must first have started sign-in; the player set afterwards must not turn a bad
        // result into a login reply.
        waitUntil(() -> shadowOf(activity).getNextStartedActivityForResult() != null);
        AccountAuthManager.setLocalPlayer("p1", "Alice");
        // Malformed JSON and a non-zero statusCode are both expected to send no modoLogin reply.
        signInResult(new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{bad"));
        signInResult(new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{\"statusCode\":2012}"));
        assertNull(lastSent("modoLogin"));
        // An empty result string and a null Intent are each expected to finish the activity and
        // restart MainActivity with CLEAR_TOP.
        for (Intent data : new Intent[] {new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", ""), null}) {
            signInResult(data);
            assertTrue(activity.isFinishing());
            Intent restart = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
        assertNull(lastSent("modoLogin"));
    }
}
