/*
 * Robolectric tests of the app's startup path: the policy consent dialog, the config request to
 * the test server, engine start, the cached loading image, back-key exit, the network-loss toast
 * and engine error reporting. Each test launches the activity through helpers inherited from
 * AppTestBase. It then checks the recorded server requests, views, shared preferences, toasts and
 * dialogs. The static helpers are shared by the tests. config() returns the served JSON config for
 * PKG, which a test may edit and hand back through server.setConfig before launching.
 * UtilRulesTest reuses PKG.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.hsjx.widget.PolicyDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

public class StartupTest extends AppTestBase {

    @Test
    public void agreedLaunchPostsConfigAndStartsEngineAtConfigUrl() throws Exception {
        launchGame();
        assertEquals(GAME_URL, engine().url);
        // The first recorded config request body is parsed. It must carry the package name and
        // non-empty deviceId and session0. has() only checks that sysLanguage is present, so an
        // empty language still passes.
        JSONObject body = new JSONObject(server.configRequests().get(0));
        assertEquals(PKG, body.getString("packageName"));
        assertFalse(body.getString("deviceId").isEmpty());
        assertFalse(body.getString("session0").isEmpty());
        assertTrue(body.has("sysLanguage"));
        assertEquals(30, engine().config.fpsLogTime);
        TextView percent = activity.findViewById(R.id.progress_tv);
        TextView tip = activity.findViewById(R.id.tips_tv);
        // Right after launch the progress text reads 26% with the js-finished tip. After 30
        // seconds of simulated time it must read 50%.
        assertEquals("26%", percent.getText().toString());
        assertEquals(activity.getString(R.string.loaidng_js_finish), tip.getText().toString());
        idleFor(30000);
        assertEquals("50%", percent.getText().toString());
        // In the JPushInterface used by these tests the id stays "" until init, so a non-empty id
        // shows that init ran during launch.
        assertFalse(JPushInterface.getRegistrationID(activity).isEmpty());
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        assertEquals("zyzy_huawei", nm.getNotificationChannel("zyzy_huawei").getId());
    }

    static final String PKG = "cn.zyzy.huawei";
    static final String GAME_URL = "https://api.vendor.example/game/index.html";


    /**
     * Returns the text of tv_alert_msg in the latest dialog. It returns "" when there is no dialog
     * or that dialog lacks the view, so callers can use contains() with no null checks.
     */
    static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView msg = dialog == null ? null : dialog.findViewById(R.id.tv_alert_msg);
        return msg == null ? "" : msg.getText().toString();
    }

    /**
     * Parses the file again on every call, so each test gets a fresh object it can change without
     * touching other tests. The relative path depends on the working directory the tests run in.
     */
    static JsonObject config() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/config/cn.zyzy.huawei.json")), "UTF-8")).getAsJsonObject();
    }

    /** Each occurrence of the phrase, in order, and nothing else is coloured. */
    private static void assertSpans(CharSequence text, String phrase) {
        // The loop pairs the i-th span with the i-th occurrence of the phrase, so it relies on
        // getSpans giving the spans in text order.
        ForegroundColorSpan[] spans = ((Spanned) text).getSpans(0, text.length(), ForegroundColorSpan.class);
        int start = -1;
        for (ForegroundColorSpan span : spans) {
            // Each search starts one past the previous match, and start begins at -1, so the first
            // search starts at 0. For example, in "a《用户协议》b《用户协议》" the first span must cover 1 to
            // 7 and the second 8 to 14.
            start = text.toString().indexOf(phrase, start + 1);
            assertEquals(Color.parseColor("#2BB673"), span.getForegroundColor());
            assertEquals(start, ((Spanned) text).getSpanStart(span));
            assertEquals(start + phrase.length(), ((Spanned) text).getSpanEnd(span));
        }
        // After the last span no occurrence may remain, so an uncoloured occurrence fails. With no
        // spans, start stays -1 and the phrase must be absent.
        assertEquals(-1, text.toString().indexOf(phrase, start + 1));
    }

    @Test
    public void firstLaunchPolicyDialogTabsRefuseEndsAgreeStartsGame() {
        launch();
        PolicyDialog dialog = activity.policyDialog;
        // The policy text appears after launch, not at once, so the test waits for the dialog to
        // show with non-empty protocol text.
        waitUntil(() -> dialog.isShowing()
                && ((TextView) dialog.findViewById(R.id.tv_protocol)).getText().length() > 0);
        TextView protocol = dialog.findViewById(R.id.tv_protocol);
        TextView privacy = dialog.findViewById(R.id.tv_privacy);
        assertContains(protocol.getText().toString(), "欢迎使用本游戏");
        assertSpans(protocol.getText(), "《用户协议》");
        assertSpans(privacy.getText(), "《隐私政策》");
        View protocolTab = dialog.findViewById(R.id.scroll_protocol);
        View privacyTab = dialog.findViewById(R.id.scroll_privacy);
        // Clicking a tab header shows only that tab's scroll view and hides the other.
        dialog.findViewById(R.id.ll_privacy).performClick();
        assertEquals(View.GONE, protocolTab.getVisibility());
        assertEquals(View.VISIBLE, privacyTab.getVisibility());
        dialog.findViewById(R.id.ll_protocol).performClick();
        assertEquals(View.VISIBLE, protocolTab.getVisibility());
        assertEquals(View.GONE, privacyTab.getVisibility());
        // Cancel is checked with assertEnds and must leave no engine.
        assertEnds(() -> dialog.findViewById(R.id.tv_cancel).performClick());
        assertNull(engine());
        // Agreeing records consent in two places: the userAgreementResult preferences and SPUtil's
        // isAgreePolicy. It also closes the dialog and starts the engine at GAME_URL.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(activity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .getBoolean("agreement_sp_key", false));
        assertTrue(SPUtil.getInstance(activity).getBoolean("isAgreePolicy"));
        assertFalse(dialog.isShowing());
        assertEquals(GAME_URL, engine().url);
    }

    @Test
    public void policyTextThatDoesNotLoadShowsWhyInsteadOfLoading() throws Exception {
        // Each case is a file name under the vendor host and the text the protocol view must then
        // show. Case "missing.json" expects 404, and "dispose_agreement.json" expects 协议内容为空.
        String[][] cases = {{"missing.json", "404"}, {"dispose_agreement.json", "协议内容为空"}};
        for (String[] c : cases) {
            JsonObject config = config();
            // Only data.agreementConfig.jsonConfig.agreementUrl is changed. The rest of the served
            // config is left as read.
            config.getAsJsonObject("data").getAsJsonObject("agreementConfig").getAsJsonObject("jsonConfig")
                    .addProperty("agreementUrl", "https://api.vendor.example/" + c[0]);
            server.setConfig(PKG, config.toString());
            launch();
            PolicyDialog dialog = activity.policyDialog;
            // The test waits for modoLoadingPb to be hidden, so the assertion sees the final text
            // and not a blank view mid-load.
            waitUntil(() -> dialog.isShowing() && dialog.findViewById(R.id.modoLoadingPb).getVisibility() == View.GONE);
            assertContains(((TextView) dialog.findViewById(R.id.tv_protocol)).getText().toString(), c[1]);
        }
    }

    @Test
    public void failingConfigIsRetriedAfterPermissionStepUntilError101() {
        // A null config for PKG is what drives the failing config requests expected in this test.
        server.setConfig(PKG, null);
        launch();
        // On a first launch the activity asks for WRITE_EXTERNAL_STORAGE among its permissions.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // One config request is made before the permission step. Confirming the alert sets
        // isCheckPermission.
        waitUntil(() -> server.configRequests().size() == 1);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.confirm_btn).performClick();
        assertTrue(activity.isCheckPermission);
        // 25 seconds of simulated time let the retries run. Four requests are expected in all, one
        // before the permission step and three after, followed by error 101 and no engine.
        idleFor(25000);
        waitUntil(() -> alertText().contains("101"));
        LoadingRulesTest.settle();
        assertEquals(4, server.configRequests().size());
        assertNull(engine());
    }

    @Test
    public void laterLaunchWithPermissionHeldRetriesFailingConfigUntilError101() {
        server.setConfig(PKG, null);
        // Here consent is already given and both storage permissions are granted. No click is
        // made, yet the same four requests and error 101 are expected.
        agreedBefore();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        launch();
        waitUntil(() -> alertText().contains("101"));
        LoadingRulesTest.settle();
        assertEquals(4, server.configRequests().size());
        assertNull(engine());
    }

    @Test
    public void zipModeUnpacksGameIntoPreloadFolderAndStartsThere() throws Exception {
        JsonObject config = config();
        // Only data.configUrl.mode is switched to zip. The URL and the other fields stay as
        // served.
        config.getAsJsonObject("data").getAsJsonObject("configUrl").addProperty("mode", "zip");
        server.setConfig(PKG, config.toString());
        launchGame();
        // In zip mode the engine URL carries gameId=83&clId=314, and the engine's preloadPath is
        // PreloadUtil.preloadPath.
        assertEquals("https://api.vendor.example/game/index.html?gameId=83&clId=314", engine().url);
        assertEquals(PreloadUtil.preloadPath, engine().config.preloadPath);
        // The unpacked folder is preloadPath followed by the scheme, host and URL path without the
        // file name. This is the layout getFileDirByUrl gives in UtilRulesTest.
        String dir = PreloadUtil.preloadPath + "https/api.vendor.example/game/";
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/www/game/zipsrc/index.html")),
                Files.readAllBytes(Paths.get(dir, "index.html")));
        assertTrue(new File(dir, "js/main.js").isFile());
    }

    @Test
    public void loadingPageImageIsDownloadedAndShownOnNextLaunch() throws Exception {
        String url = "https://api.vendor.example/loading/";
        launchGame();
        ImageView first = activity.findViewById(R.id.loading_iv);
        // The first launch shows the bundled loading_bg image.
        assertEquals(R.mipmap.loading_bg, shadowOf(first.getDrawable()).getCreatedFromResId());
        // The image is saved as hw_loading.jpg in the external files dir. It must be byte-equal to
        // the served file, and load_page_sp must hold its folder URL.
        waitUntil(() -> url.equals(SPUtil.getInstance(activity).getString("load_page_sp")));
        File image = new File(activity.getExternalFilesDir(null), "hw_loading.jpg");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/www/loading/zh_640x1386.jpg")),
                Files.readAllBytes(image.toPath()));
        // The next launch must show a drawable not made from loading_bg, and load_page_sp must be
        // unchanged.
        launch();
        ImageView next = activity.findViewById(R.id.loading_iv);
        waitUntil(() -> next.getDrawable() != null);
        assertNotEquals(R.mipmap.loading_bg, shadowOf(next.getDrawable()).getCreatedFromResId());
        assertEquals(url, SPUtil.getInstance(activity).getString("load_page_sp"));
    }

    @Test
    public void backKeyToastsThenSecondPressWithinTwoSecondsEnds() {
        launchGame();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed (returns true) and shows the exit toast.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // 2100 ms is past the two-second window, so the next press counts as a first press again
        // and shows a second toast. The press 1900 ms after that is inside the window and must
        // end.
        idleFor(2100);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(2, ShadowToast.shownToastCount());
        idleFor(1900);
        assertEnds(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
    }

    @Test
    public void lostNetworkToastsCheckNet() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every registered network callback gets onLost, so the test does not depend on which one
        // the app registered.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) {
            cb.onLost(ShadowNetwork.newInstance(1));
        }
        assertEquals(app.getString(R.string.tips_check_net), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void engineErrorsShowDialogLogAndEchoJsErrorWithTags() {
        launchGame();
        ConsoleLogUtil.setEnable(true);
        // Logging is enabled and the current log count kept, so only lines written by this test
        // are checked.
        int from = ConsoleLogUtil.getLogs().size();
        // An @onError call from the game must raise an alert containing 102.
        engine().callFromGame("@onError", "gl lost");
        assertContains(alertText(), "102");
        engine().callFromGame("LOG", "{\"logLvl\":\"info\",\"text\":\"hello\"}");
        game("{\"event\":\"tagModule\",\"data\":{\"module\":\"m0\",\"name\":\"n0\"}}");
        game("{\"event\":\"tagModule\",\"data\":{\"module\":\"m1\",\"name\":\"n1\"}}");
        game("{\"event\":\"tagLayerList\",\"data\":{\"layer\":\"l1\",\"name\":\"n2\"}}");
        engine().callFromGame("@onJSError", "oops");
        // reply("onJSError") must echo the message back in data.msg.
        assertEquals("oops", reply("onJSError").getAsJsonObject("data").get("msg").getAsString());
        List<String> logs = ConsoleLogUtil.getLogs();
        // The lines are joined with "\n", yet the m1 tag, the layer tag and the JS error are
        // expected with no separator. So they must follow one another within one log entry, with
        // m1, the second tagModule, right before the layer tag.
        String text = String.join("\n", logs.subList(from, logs.size()));
        assertContains(text, "info:hello");
        assertContains(text, "tagModule:{\"module\":\"m1\",\"name\":\"n1\"}"
                + "tagLayerList:{\"layer\":\"l1\",\"name\":\"n2\"}onJsError:oops");
    }
}
