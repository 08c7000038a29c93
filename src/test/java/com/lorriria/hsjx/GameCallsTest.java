/*
 * Drives the app through the game's J2N calls and checks the N2J replies and the pages, dialogs,
 * toasts and views each event produces. Each test launches the game with the agreement already
 * accepted, sends event JSON through game(), then reads replies, started intents or the purchase
 * list. Sign-in and payment pages are answered through deliver(). Purchases are fed in with
 * Iap.setTestPurchase, and owned() reads what the IAP client still holds, so a test can see that a
 * purchase was consumed.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.support.account.AccountAuthManager;
import com.lorriria.driverlibrary.activity.ConsoleActivity;
import com.lorriria.hsjx.update.LoginCancelDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class GameCallsTest extends AppTestBase {
    /**
     * One purchase record in the JSON fed to Iap.setTestPurchase; its token t1, product p1 and
     * order o1 are what replies and server deliveries are checked against.
     */
    static final String PURCHASE = "{\"productId\":\"p1\",\"purchaseToken\":\"t1\",\"orderId\":\"o1\",\"purchaseState\":0}";
    /**
     * A modoPay call for product p1 and order o1, sent as the game would send it.
     */
    static final String PAY = "{\"event\":\"modoPay\",\"data\":{\"productId\":\"p1\",\"order_no\":\"o1\",\"type\":0}}";

    /**
     * Idling the main looper lets the success listener fill the list before it is returned; only
     * the success listener adds, so a failed request also yields an empty list.
     */
    static List<String> owned(Activity activity) {
        List<String> list = new ArrayList<>();
        Iap.getIapClient(activity).obtainOwnedPurchases(new OwnedPurchasesReq())
                .addOnSuccessListener(r -> list.addAll(r.getInAppPurchaseDataList()));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /** The page the app started for result, once it is there. */
    Intent startedForResult(int requestCode) {
        // The one-element array lets the lambda inside waitUntil hand back the intent it found.
        IntentForResult[] next = new IntentForResult[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        // The request code tells the pages apart in these tests: sign-in pages come under 3000 and
        // payment pages under 6666.
        assertEquals(requestCode, next[0].requestCode);
        return next[0].intent;
    }

    void deliver(Intent page) {
        // Answers the started page with its own intent as the result data; the result code comes
        // from its stub_result_code extra, or 99 when that extra is absent, and idling runs the
        // app's handling.
        shadowOf(activity).receiveResult(page, page.getIntExtra("stub_result_code", 99), page);
        shadowOf(Looper.getMainLooper()).idle();
    }

    String text(int id) {
        // The cast is unchecked, so the id must belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void initRepliesUrlDirectlyAndAfterSdkInit() {
        launchGame();
        // With one init failure queued, the test still expects exactly two init replies, and each
        // must carry the config's url and a success status.
        JosAppsClient.failNextInits(1);
        game("{\"event\":\"init\"}");
        waitUntil(() -> engine().sent.stream().filter(m -> m.contains("\"init\"")).count() == 2);
        for (String m : engine().sent) {
            if (!m.contains("\"init\"")) continue;
            JsonObject data = JsonParser.parseString(m).getAsJsonObject().getAsJsonObject("data");
            assertEquals(StartupTest.GAME_URL, data.get("url").getAsString());
            assertEquals("success", data.get("status").getAsString());
        }
    }

    @Test
    public void loginSignsInSilentlyAndRepliesUserinfo() {
        // With a local player set, the login reply is expected without any sign-in page being
        // answered.
        AccountAuthManager.setLocalPlayer("p1", "Alice");
        launchGame();
        game("{\"event\":\"modoLogin\"}");
        JsonObject data = reply("modoLogin").getAsJsonObject("data");
        assertEquals("p1", data.get("playerId").getAsString());
        assertEquals("Alice", data.get("displayName").getAsString());
        assertEquals(1, data.get("isAuth").getAsInt());
        assertTrue(activity.mIsLogin);
    }

    @Test
    public void loginWithoutPlayerOpensSignInAndCancelDialogRetries() {
        launchGame();
        game("{\"event\":\"modoLogin\"}");
        // No local player is set, so login is expected to open the sign-in page under request code
        // 3000.
        Intent page = startedForResult(3000);
        assertEquals("com.huawei.hms.account.SIGN_IN", page.getAction());
        // Answering that page with its own intent carries no account, which is expected to bring
        // up the cancel dialog.
        deliver(page);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginCancelDialog && dialog.isShowing());
        // Confirming the dialog is expected to open the sign-in page again.
        dialog.findViewById(R.id.iv_sure).performClick();
        Intent again = startedForResult(3000);
        // The result data comes from getSignInIntent after p2 is set, and the reply must then name
        // p2.
        AccountAuthManager.setLocalPlayer("p2", "Bob");
        Intent signedIn = AccountAuthManager.getService(activity, null).getSignInIntent();
        // No idle follows here; reply() idles the main looper while it waits.
        shadowOf(activity).receiveResult(again, Activity.RESULT_OK, signedIn);
        assertEquals("p2", reply("modoLogin").getAsJsonObject("data").get("playerId").getAsString());
    }

    @Test
    public void loginCancelDialogCancelRepliesAndEnds() {
        launchGame();
        game("{\"event\":\"modoLogin\"}");
        deliver(startedForResult(3000));
        View cancel = ShadowDialog.getLatestDialog().findViewById(R.id.iv_cancel);
        // Cancel is expected to end the app through System.exit, which the base class turns into
        // ExitException, and a modoLogin reply with err loginCancel must have been sent.
        assertEnds(cancel::performClick);
        assertEquals("loginCancel", lastSent("modoLogin").get("err").getAsString());
    }

    @Test
    public void payRepliesPurchaseAndCancelToasts() {
        AccountAuthManager.setLocalPlayer("p1", "Alice");
        launchGame();
        game("{\"event\":\"modoLogin\"}");
        reply("modoLogin");
        game(PAY);
        // With no purchase set yet, answering the pay page is expected to toast a cancel message
        // and send no modoPay reply.
        deliver(startedForResult(6666));
        assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
        assertNull(lastSent("modoPay"));
        // Once a purchase is set, the second pay attempt is expected to reply with its purchase
        // token and product, plus the accessToken token-p1.
        Iap.setTestPurchase(PURCHASE);
        game(PAY);
        deliver(startedForResult(6666));
        JsonObject data = reply("modoPay").getAsJsonObject("data");
        assertEquals("token-p1", data.get("accessToken").getAsString());
        assertEquals("t1", data.get("purchaseToken").getAsString());
        assertEquals("p1", data.get("productId").getAsString());
    }

    @Test
    public void replenishmentDeliversAndConsumesOwnedPurchase() {
        launchGame();
        // The purchase is set after launch and no login is made, so the replenishment call is what
        // reports it.
        Iap.setTestPurchase(PURCHASE);
        game("{\"event\":\"modoReplenishmentOrder\"}");
        JsonObject data = reply("modoReplenishmentOrder").getAsJsonObject("data");
        assertEquals(1, data.get("status").getAsInt());
        assertEquals("t1", data.get("purchaseToken").getAsString());
        assertEquals("p1", data.get("productId").getAsString());
        assertEquals("o1", data.get("hw_order_no").getAsString());
        // owned() is polled until the purchase is gone, which shows it was consumed after being
        // reported.
        waitUntil(() -> owned(activity).isEmpty());
    }

    @Test
    public void loginDeliversOwnedPurchaseToServerAndConsumes() {
        Iap.setTestPurchase(PURCHASE);
        AccountAuthManager.setLocalPlayer("p1", "Alice");
        launchGame();
        game("{\"event\":\"modoLogin\"}");
        // Login alone, with no game call about the purchase, is expected to send it to the server
        // and consume it.
        waitUntil(() -> !server.deliveries().isEmpty() && owned(activity).isEmpty());
        assertContains(server.deliveries().get(0), "\"purchaseToken\":\"t1\"");
    }

    @Test
    public void asyncPaySucSuccessConsumesCurrentPurchase() {
        launchGame();
        Iap.setTestPurchase(PURCHASE);
        game(PAY);
        deliver(startedForResult(6666));
        reply("modoPay");
        // The paid purchase stays owned after the modoPay reply; only modoAsyncPaySucSuccess is
        // expected to consume it.
        assertEquals(1, owned(activity).size());
        game("{\"event\":\"modoAsyncPaySucSuccess\"}");
        waitUntil(() -> owned(activity).isEmpty());
    }

    @Test
    public void jsReadyRepliesAppInfoAndSetsBarTo50() {
        launchGame();
        // The language set here must come back as userLang in the doJsReady reply.
        game("{\"event\":\"modoSetLang\",\"data\":\"en\"}");
        assertEquals("1", reply("modoSetLang").getAsJsonObject("data").get("status").getAsString());
        game("{\"event\":\"doJsReady\"}");
        JsonObject data = reply("doJsReady").getAsJsonObject("data");
        assertEquals("1.0.1", data.get("appVersion").getAsString());
        assertEquals(2, data.get("appVersionCode").getAsInt());
        // The version fields, release date and the 25-entry functionParameters list are fixed
        // expectations, so changing the app's version or its supported calls means updating them
        // here.
        assertEquals(1000001, data.get("appVersionNum").getAsInt());
        assertFalse(data.get("sysLang").getAsString().isEmpty());
        assertEquals("en", data.get("userLang").getAsString());
        assertEquals("20191205.01", data.get("releaseDate").getAsString());
        assertEquals(25, data.getAsJsonArray("functionParameters").size());
        assertContains(data.getAsJsonArray("functionParameters").toString(), "\"openUrl\"");
        assertEquals("android", data.getAsJsonObject("equipmentInfo").get("os").getAsString());
        assertTrue(data.has("simCountryCode") && data.has("networkCountryCode"));
        // doJsReady is also expected to move the loading text to 50%.
        assertEquals("50%", text(R.id.progress_tv));
    }

    @Test
    public void runProgressFinishesAtTotalAndCloseLoadingHides() {
        launchGame();
        String before = text(R.id.progress_tv);
        // A cur below total must leave the text unchanged; 119 of 120 is not shown as 99%, and
        // only 120 of 120 shows 100%.
        game("{\"event\":\"runProgress\",\"data\":{\"total\":120,\"cur\":119}}");
        assertEquals(before, text(R.id.progress_tv));
        game("{\"event\":\"runProgress\",\"data\":{\"total\":120,\"cur\":120}}");
        assertEquals("100%", text(R.id.progress_tv));
        // closeLoading is expected to hide the loading view, leaving the text at 99%.
        game("{\"event\":\"closeLoading\"}");
        assertEquals("99%", text(R.id.progress_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void exitGameKeepsActivityAndReloadStartsFreshOne() {
        launchGame();
        // exitGame must send no reply and leave the activity running, while reloadGame must finish
        // it and start a new MainActivity.
        game("{\"event\":\"exitGame\"}");
        assertNull(lastSent("exitGame"));
        assertFalse(activity.isFinishing());
        game("{\"event\":\"reloadGame\"}");
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void openUrlAndAppStoreViewUrlOrToastWithoutData() {
        launchGame();
        for (String event : new String[] {"openUrl", "jumpToAppStore"}) {
            // Each event is checked first with a url, expecting a VIEW intent and status 1, then
            // with no data, expecting a toast and status 0.
            game("{\"event\":\"" + event + "\",\"data\":{\"url\":\"https://x.example/p\"}}");
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://x.example/p", view.getDataString());
            assertEquals("1", reply(event).getAsJsonObject("data").get("status").getAsString());
            game("{\"event\":\"" + event + "\"}");
            // reply() returns the latest message for the event, so the status 0 read here comes
            // from the second call, not the first.
            assertEquals("未传参数", ShadowToast.getTextOfLatestToast());
            assertEquals("0", reply(event).getAsJsonObject("data").get("status").getAsString());
        }
    }

    @Test
    public void queryAndJumpToAppCheckAndLaunchPackage() {
        launchGame();
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        ComponentName main = new ComponentName("com.other.app", "com.other.app.Main");
        ComponentName alarm = new ComponentName("com.other.app", "com.other.app.Alarm");
        // Alarm matches only ACTION_MAIN, while Main also has the launcher category; the test
        // expects jumpToApp to start Main, not Alarm.
        pm.addActivityIfNotPresent(alarm);
        pm.addIntentFilterForActivity(alarm, new IntentFilter(Intent.ACTION_MAIN));
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        game("{\"event\":\"queryAppInstalled\",\"data\":{\"packageName\":\"com.other.app\"}}");
        assertEquals("1", reply("queryAppInstalled").getAsJsonObject("data").get("status").getAsString());
        game("{\"event\":\"queryAppInstalled\",\"data\":{\"packageName\":\"com.absent.app\"}}");
        assertEquals("0", reply("queryAppInstalled").getAsJsonObject("data").get("status").getAsString());
        game("{\"event\":\"jumpToApp\",\"data\":{\"packageName\":\"com.other.app\"}}");
        assertEquals("1", reply("jumpToApp").getAsJsonObject("data").get("status").getAsString());
        // The started intent is read from the application's shadow, not the activity's.
        assertEquals(main, shadowOf(activity.getApplication()).getNextStartedActivity().getComponent());
        game("{\"event\":\"jumpToApp\",\"data\":{\"packageName\":\"com.absent.app\"}}");
        assertEquals("0", reply("jumpToApp").getAsJsonObject("data").get("status").getAsString());
    }

    @Test
    public void openDebugShowsConsoleWithLogLines() {
        launchGame();
        String memory = "com.lorriria.driverlibrary.view.MainView$";
        // Threads running code in MainView's nested classes are counted before and after, to show
        // the polling thread starts once and stops again.
        int pollers = threadsIn(memory).size();
        game("{\"event\":\"openDebug\",\"data\":{\"enabled\":true}}");
        // Enabling twice must still add only one thread over the starting count.
        game("{\"event\":\"openDebug\",\"data\":{\"enabled\":true}}");
        waitUntil(() -> threadsIn(memory).size() == pollers + 1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_memory).getVisibility());
        View button = activity.findViewById(R.id.console_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent console = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConsoleActivity.class.getName(), console.getComponent().getClassName());
        // The console page is built from the captured intent, and its log must include the package
        // version line.
        Activity shown = Robolectric.buildActivity(ConsoleActivity.class, console).setup().get();
        TextView log = shown.findViewById(com.huang.pyy.mododriverlibrary.R.id.tv_console_log);
        assertContains(log.getText().toString(), "包的版本号：1.0.1");
        game("{\"event\":\"openDebug\",\"data\":{\"enabled\":false}}");
        assertEquals(View.GONE, button.getVisibility());
        // Disabling must hide the button and bring the thread count back to where it started.
        waitUntil(() -> threadsIn(memory).size() == pollers);
    }

    @Test
    public void loginSuccessMarksLoggedInAndLoginFailShows104() {
        launchGame();
        // loginSuccess and loginFail set and clear mIsLogin; the failure is also expected to show
        // an alert whose message includes the 104 error text.
        game("{\"event\":\"loginSuccess\"}");
        assertTrue(activity.mIsLogin);
        game("{\"event\":\"loginFail\",\"data\":\"denied\"}");
        assertFalse(activity.mIsLogin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView msg = dialog.findViewById(com.huang.pyy.mododriverlibrary.R.id.tv_alert_msg);
        assertContains(msg.getText().toString(), "错误码104");
    }

    @Test
    public void showConversationOpensSupportPageWithEncodedData() throws Exception {
        launchGame();
        // The support url carries the data JSON wrapped as a JSON string and then URL-encoded; the
        // test undoes both layers to reach uid.
        game("{\"event\":\"showConversation\",\"data\":{\"uid\":\"u1\"}}");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("url");
        String prefix = "https://support.game.example/customer/to/page?data=";
        assertTrue(url, url.startsWith(prefix));
        String data = JsonParser.parseString(URLDecoder.decode(url.substring(prefix.length()), "UTF-8")).getAsString();
        assertEquals("u1", JsonParser.parseString(data).getAsJsonObject().get("uid").getAsString());
    }

    @Test
    public void unknownEventComesBackWithErr() {
        launchGame();
        // An unknown event is expected to be answered under its own name, with an err that names
        // it.
        game("{\"event\":\"noSuchCall\",\"data\":{}}");
        assertContains(reply("noSuchCall").get("err").getAsString(), "noSuchCall");
    }
}
