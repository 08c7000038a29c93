/*
 * Sends one J2N event at a time to a launched game and checks both the N2J reply status and the
 * Android side effect. The side effects cover logs, preferences, the clipboard, started
 * activities, MediaStore inserts, downloaded files, notification settings, dialogs and reward ads.
 * The call helper clears the engine's sent list first, so status and lastSent only see the answer
 * to that call. The tap helper clicks a view in the latest dialog and drains the main looper
 * before the next assertion. Statuses are compared as strings: 1 for success, 0 for failure or
 * cancel, -1 for not agreed.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.huawei.hms.ads.reward.RewardAd;
import com.lorriria.driverlibrary.bean.ConnectionBean;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.SPUtil;
import com.lorriria.hsjx.widget.CancelAgreementDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class GameServicesTest extends AppTestBase {
    /**
     * Base64 image data that the save test expects to decode to a 1 by 1 bitmap.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    void call(String event, String data) {
        // The lock is held on the list itself because replies can be appended from other threads
        // while it is being cleared.
        synchronized (engine().sent) {
            engine().sent.clear();
        }
        // With null data the data key is left out, e.g. call("evaluate", null) sends
        // {"event":"evaluate"}.
        game("{\"event\":\"" + event + "\"" + (data == null ? "" : ",\"data\":" + data) + "}");
    }

    String status(String event) {
        return reply(event).getAsJsonObject("data").get("status").getAsString();
    }

    static Dialog tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Idling runs the work the click posted, so a reply or a dismissal is already visible when
        // tap returns.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void trackingCallsReachTheirCallbacksWithoutError() {
        launchGame();
        String role = "{\"roleId\":7,\"roleName\":\"r\",\"roleServer\":\"s1\",\"roleLevel\":2,\"createTime\":\"t\"}";
        // Only this first event goes through call, so the sent list keeps the replies of all the
        // events that follow for the no-err check below.
        call("modoAccountCreate", "{\"accountId\":\"a1\"}");
        game("{\"event\":\"modoAccountLogin\"}");
        game("{\"event\":\"modoRoleCreate\",\"data\":" + role + "}");
        game("{\"event\":\"modoRoleLogin\",\"data\":" + role + "}");
        game("{\"event\":\"modoSetRoleLevel\",\"data\":" + role + "}");
        game("{\"event\":\"modoCertification\"}");
        game("{\"event\":\"sdk2Adjust\",\"data\":{\"name\":\"level_up\"}}");
        game("{\"event\":\"modoShare\",\"data\":{\"id\":1,\"name\":\"n\"}}");
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) logs.add(item.msg);
        assertTrue(logs.contains("调用accountCreate"));
        assertTrue(logs.contains("调用roleCreate"));
        assertTrue(logs.contains("调用roleLevelUp"));
        assertTrue(logs.contains("game savePlayerInfo: begin"));
        assertContains(logs.toString(), "测试调用Adjust的方法：{name=level_up}");
        for (String sent : engine().sent) assertFalse(sent, sent.contains("\"err\""));
        // An unknown event is answered with an err field that names the event.
        game("{\"event\":\"modoNoSuch\"}");
        assertContains(reply("modoNoSuch").get("err").getAsString(), "modoNoSuch");
    }

    @Test
    public void setLangCachesLanguageReportedByDoJsReady() {
        launchGame();
        call("modoSetLang", "\"en\"");
        assertEquals("1", status("modoSetLang"));
        assertEquals("en", SPUtil.getInstance(activity).getString("LANGUAGE_CACHE"));
        game("{\"event\":\"doJsReady\"}");
        assertEquals("en", reply("doJsReady").getAsJsonObject("data").get("userLang").getAsString());
        // An empty language gets no reply at all and sets the cache to an empty string.
        call("modoSetLang", "\"\"");
        assertNull(lastSent("modoSetLang"));
        assertEquals("", SPUtil.getInstance(activity).getString("LANGUAGE_CACHE"));
    }

    @Test
    public void setClipboardDataCopiesContent() {
        launchGame();
        call("setClipboardData", "{\"content\":\"code-42\"}");
        assertEquals("1", status("setClipboardData"));
        assertEquals("code-42", activity.getSystemService(ClipboardManager.class).getText().toString());
        // A payload with no content sends nothing back.
        call("setClipboardData", "{}");
        assertNull(lastSent("setClipboardData"));
    }

    @Test
    public void evaluateOpensScorePage() {
        launchGame();
        call("evaluate", null);
        assertEquals(ScoreActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", status("evaluate"));
    }

    @Test
    public void saveImgToLocalWritesPngToGallery() throws Exception {
        launchGame();
        ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
        // Resetting the insert id counter fixes the saved image's id, so the test can open it as
        // id 1 below.
        resolver.setNextDatabaseIdForInserts(0);
        call("modoSaveImgToLocal", "{\"base64\":\"" + PNG + "\"}");
        assertEquals("1", status("modoSaveImgToLocal"));
        ShadowContentResolver.InsertStatement insert = resolver.getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("image/png", insert.getContentValues().getAsString(MediaStore.Images.Media.MIME_TYPE));
        try (InputStream saved = activity.getContentResolver()
                .openInputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1))) {
            Bitmap image = BitmapFactory.decodeStream(saved);
            assertEquals(1, image.getWidth());
            assertEquals(1, image.getHeight());
        }
        // An undecodable payload answers 0 and inserts nothing, so the insert count stays at one.
        call("modoSaveImgToLocal", "{\"base64\":\"A\"}");
        assertEquals("0", status("modoSaveImgToLocal"));
        assertEquals(1, resolver.getInsertStatements().size());
    }

    @Test
    public void gameVideoIsDownloadedAndPlayResultReplied() throws Exception {
        launchGame();
        call("modoLoadGameVideo", "{\"path\":\"/video/intro.mp4\"}");
        assertEquals("1", status("modoLoadGameVideo"));
        // The saved path mirrors the download URL under the preload directory: scheme, then host,
        // then the request path.
        File video = new File(PreloadUtil.preloadPath + "https/api.vendor.example/video/intro.mp4");
        long size = new File("stubs/server/data/www/video/intro.mp4").length();
        // The download runs off the main thread, so the test waits until the local file reaches
        // the size of the file the server serves.
        waitUntil(() -> video.length() == size);
        call("modoPlayGameVideo", "{\"path\":\"/video/intro.mp4\"}");
        ShadowActivity.IntentForResult play = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PlayGameVideoActivity.REQUEST_CODE, play.requestCode);
        // The started intent is run as a real activity that finishes by itself with result code 1.
        // That code is then fed back to the main activity, which produces the play reply.
        PlayGameVideoActivity player = Robolectric.buildActivity(PlayGameVideoActivity.class, play.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isFinishing());
        assertEquals(1, shadowOf(player).getResultCode());
        shadowOf(activity).receiveResult(play.intent, shadowOf(player).getResultCode(), null);
        assertEquals("1", status("modoPlayGameVideo"));
        // A path the server cannot serve answers 0.
        call("modoLoadGameVideo", "{\"path\":\"/video/missing.mp4\"}");
        assertEquals("0", status("modoLoadGameVideo"));
        // A download that the server answers with an error, over one left unfinished: no video is kept.
        File gone = new File(PreloadUtil.preloadPath + "https/api.vendor.example/video/gone.mp4");
        // A leftover .tmp file beside the target, as an interrupted download would leave.
        File partial = new File(gone.getPath() + ".tmp");
        Files.write(partial.toPath(), new byte[] {1, 2, 3});
        // Sets the fields the download handler reads, then posts message 1 to it directly instead
        // of going through a game event.
        activity.beanPath = "/video/gone.mp4";
        activity.isNetworkExists = true;
        ConnectionBean bean = new ConnectionBean();
        bean.event = "modoLoadGameVideo";
        activity.mDownloadHandler.obtainMessage(1, bean).sendToTarget();
        // Waits until either the partial file is emptied or the target appears. It then joins the
        // activity's inner-class threads so the download has ended before the result is checked.
        waitUntil(() -> partial.length() == 0 || gone.exists());
        for (Thread download : threadsIn("com.lorriria.hsjx.MainActivity$")) {
            download.join(10000);
        }
        assertFalse(gone.exists());
    }

    @Test
    public void notifyAuthStatusAndDialog() {
        launchGame();
        call("modoQueryAuthStatus", null);
        assertEquals("1", status("modoQueryAuthStatus"));
        // With notifications switched off the query answers 0.
        shadowOf(activity.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        call("modoQueryAuthStatus", null);
        assertEquals("0", status("modoQueryAuthStatus"));
        call("modoShowNotifyAuth", null);
        // Confirm closes the dialog, opens the app's notification settings and sends no reply;
        // only cancel answers, and it answers 0.
        Dialog dialog = tap(R.id.confirm_btn);
        assertFalse(dialog.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertNull(lastSent("modoShowNotifyAuth"));
        call("modoShowNotifyAuth", null);
        tap(R.id.cancel_btn);
        assertEquals("0", status("modoShowNotifyAuth"));
    }

    @Test
    public void disposeAccountConfirmsThenSignsOutAndEnds() {
        launchGame();
        call("modoDisposeAccount", null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof CancelAgreementDialog);
        TextView text = agreement.findViewById(R.id.agreement_tv);
        // The agreement text arrives later, so the test waits for a phrase from it.
        waitUntil(() -> text.getText().toString().contains("注销账号后，您的游戏角色"));
        // Agreeing closes the agreement and shows a second confirmation dialog; cancelling there
        // answers 0.
        tap(R.id.agreement_confirm);
        assertFalse(agreement.isShowing());
        tap(R.id.cancel_btn);
        assertEquals("0", status("modoDisposeAccount"));
        // Calling again shows the same agreement dialog object, not a new one.
        call("modoDisposeAccount", null);
        assertTrue(agreement.isShowing());
        tap(R.id.agreement_confirm);
        // Confirming answers 1 and shows a notice, and cancelling that notice is expected to end
        // the app.
        tap(R.id.confirm_btn);
        assertEquals("1", status("modoDisposeAccount"));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.cancellation_suc_explian),
                ((TextView) notice.findViewById(R.id.explain_tv)).getText().toString());
        assertEnds(() -> tap(R.id.cancel_btn));
    }

    @Test
    public void cancellationProtectionDialog() {
        launchGame();
        // With isDispose 1 the payload carries a dispose time, which the dialog's message must
        // include.
        String disposed = "{\"isDispose\":1,\"disposeTime\":\"2025-06-01 10:00\"}";
        call("modoCancellation", disposed);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.explain_tv);
        assertContains(message.getText().toString(), "2025-06-01 10:00");
        // Confirming a pending disposal answers 1 and leaves the activity running.
        tap(R.id.confirm_btn);
        assertEquals("1", status("modoCancellation"));
        assertFalse(activity.isFinishing());
        call("modoCancellation", "{\"isDispose\":0}");
        // With isDispose 0 the confirm button is hidden, so cancel is the only way out and it ends
        // the app.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.confirm_btn).getVisibility());
        assertEnds(() -> tap(R.id.cancel_btn));
        call("modoCancellation", disposed);
        // Cancelling in the disposed case finishes the activity as well.
        tap(R.id.cancel_btn);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appAgreementQueryShowAndAgree() {
        launchGame();
        call("modoShowAppAgreement", "{\"showAgreeBtn\":1}");
        assertTrue(activity.policyDialog.isShowing());
        // With showAgreeBtn 1 the close button is hidden, so the user must either agree or cancel.
        assertEquals(View.GONE, activity.policyDialog.findViewById(R.id.close_btn).getVisibility());
        call("modoQueryAppAgreement", null);
        // Before any choice is made the query reports -1.
        assertEquals("-1", status("modoQueryAppAgreement"));
        call("modoShowAppAgreement", "{\"showAgreeBtn\":1}");
        // Cancel answers -1 and closes the dialog; OK answers 1 and makes later queries report 1.
        tap(R.id.tv_cancel);
        assertEquals("-1", status("modoShowAppAgreement"));
        assertFalse(activity.policyDialog.isShowing());
        call("modoShowAppAgreement", "{\"showAgreeBtn\":1}");
        tap(R.id.btn_ok);
        assertEquals("1", status("modoShowAppAgreement"));
        call("modoQueryAppAgreement", null);
        assertEquals("1", status("modoQueryAppAgreement"));
        call("modoShowAppAgreement", "{\"showAgreeBtn\":0}");
        // With showAgreeBtn 0 the dialog is closed instead, which answers 0.
        tap(R.id.close_btn);
        assertEquals("0", status("modoShowAppAgreement"));
        // Agree values 0 and 1 both reply 1, and they set the stored flag to false and to true
        // respectively.
        call("modoAgreeAppAgreement", "{\"agree\":0}");
        assertEquals("1", status("modoAgreeAppAgreement"));
        assertFalse(SPUtil.getInstance(activity).getBoolean("isAgreePolicy"));
        call("modoAgreeAppAgreement", "{\"agree\":1}");
        assertEquals("1", status("modoAgreeAppAgreement"));
        assertTrue(SPUtil.getInstance(activity).getBoolean("isAgreePolicy"));
    }

    @Test
    public void rewardVideoLoadsPlaysAndReportsFailure() {
        launchGame();
        call("modoLoadVideo", "{\"tag\":[\"ad1\"]}");
        assertEquals("1", status("modoLoadVideo"));
        // Each loaded ad is kept in a map keyed by its tag.
        RewardAd ad = activity.RewardVideoADIDList.get("ad1");
        assertNotNull(ad);
        synchronized (engine().sent) {
            engine().sent.clear();
        }
        // Sent straight through callFromGame to load the same tag again. It still answers 1 and
        // keeps the same ad object rather than loading a new one.
        engine().callFromGame("J2N", "{\"event\":\"modoLoadVideo\",\"data\":{\"tag\":[\"ad1\"]}}");
        assertEquals("1", lastSent("modoLoadVideo").getAsJsonObject("data").get("status").getAsString());
        assertSame(ad, activity.RewardVideoADIDList.get("ad1"));
        call("modoPlayVideo", "{\"tag\":\"ad1\"}");
        assertEquals("1", status("modoPlayVideo"));
        // Playing removes the ad from the map, so each load serves one play.
        assertFalse(activity.RewardVideoADIDList.containsKey("ad1"));
        // An empty tag fails with status 0, errcode 1 and the message checked below.
        call("modoLoadVideo", "{\"tag\":[\"\"]}");
        JsonObject failed = reply("modoLoadVideo").getAsJsonObject("data");
        assertEquals("0", failed.get("status").getAsString());
        assertEquals(1, failed.get("errcode").getAsInt());
        assertEquals("无效的广告请求，如未设置广告位ID、Banner广告尺寸无效等。", failed.get("message").getAsString());
    }

    @Test
    public void jumpAppletWithoutWechatToasts() {
        launchGame();
        call("jumpApplet", "{\"appid\":\"wx1\",\"userName\":\"gh_1\",\"path\":\"p\",\"miniprogramType\":0}");
        // The client app the jump needs is not installed here, so a toast is shown, yet the status
        // is still 1.
        assertEquals("您的设备未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertEquals("1", status("jumpApplet"));
    }
}
