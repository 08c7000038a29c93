/*
 * Checks how loading retries and when it gives up. It counts the config requests made before error
 * 101 and checks that the JSON and zip stages each retry five times before falling back to the
 * HTML URL. It also checks where the progress percentage stops while waiting. Progress is read
 * from ConsoleLogUtil's log, counted only from the index recorded before each stage, and from the
 * progress text view while virtual time is idled forward.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorriria.driverlibrary.bean.InitBean;
import com.lorriria.driverlibrary.preload.PreloadUtil;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LoadingRulesTest extends AppTestBase {

    /** Lets late answers from the server arrive and be handled. */
    static void settle() {
        // Gives background threads half a second of real time, then lets the main looper run what
        // they posted.
        try { Thread.sleep(500); } catch (InterruptedException e) { throw new AssertionError(e); }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long count(List<String> logs, int from, String part) {
        // Counts only entries from index from onward, so log lines from earlier stages do not add
        // to the count.
        return logs.subList(from, logs.size()).stream().filter(l -> l.contains(part)).count();
    }

    /** A launch whose own config request fails, then the given init answer. */
    private String startWith(String json) {
        // A null config makes the app's own config request fail, so the init answer passed in
        // below decides how loading goes.
        server.setConfig(StartupTest.PKG, null);
        agreedBefore();
        launch();
        activity.mJConnectN.setHaveWriteExtPermisson(true);
        activity.mJConnectN.getSdkDataSuc(new Gson().fromJson(json, InitBean.class));
        // Waits until an engine exists and has a URL, which is the page loading ended on.
        waitUntil(() -> engine() != null && engine().url != null);
        return engine().url;
    }

    @Test
    public void everyInitAnswerCountsAndTheFourthShowsError101() {
        launchGame();
        server.setConfig(StartupTest.PKG, null);
        activity.isCheckPermission = true;
        // With config requests failing, this null answer and the later ones add up until error 101
        // is shown. By then the server has seen exactly three config requests.
        activity.mJConnectN.getSdkDataSuc(null);
        waitUntil(() -> StartupTest.alertText().contains("101"));
        // Settling first catches any late extra request before the count is taken.
        settle();
        assertEquals(3, server.configRequests().size());
    }

    @Test
    public void jsonAndZipStagesTryFiveTimesThenLoadHtmlUrl() throws Exception {
        ConsoleLogUtil.setEnable(true);
        int from = ConsoleLogUtil.getLogs().size();
        String jsonStageUrl = startWith("{url:'https://api.vendor.example/game/index.html?json',data:{params:'a=1',"
                + "configUrl:{mode:'zip',jsonUrl:'https://api.vendor.example/game/missing.json'}}}");
        assertEquals("https://api.vendor.example/game/index.html?json", jsonStageUrl);
        // missing.json cannot be parsed, so the JSON stage logs five failures before loading the
        // URL from the init answer.
        assertEquals(5, count(ConsoleLogUtil.getLogs(), from, "JSON解析失败"));

        String preload = PreloadUtil.preloadPath;
        // Using a plain file as the preload directory makes every zip write fail, because no path
        // under a file can be created.
        File blocker = new File(activity.getCacheDir(), "blocker");
        assertTrue(blocker.createNewFile());
        PreloadUtil.preloadPath = blocker.getPath() + "/";
        try {
            from = ConsoleLogUtil.getLogs().size();
            EgretNativeAndroid.current = null;
            String zipStageUrl = startWith("{url:'https://api.vendor.example/game/index.html?zip',data:{params:'a=1',"
                    + "configUrl:{mode:'zip',jsonUrl:'https://api.vendor.example/game/zip.json'}}}");
            assertEquals("https://api.vendor.example/game/index.html?zip", zipStageUrl);
            assertEquals(5, count(ConsoleLogUtil.getLogs(), from, "zip下载失败，重载次数"));
        } finally {
            // Restored even when an assertion fails, because preloadPath is static and later tests
            // read it.
            PreloadUtil.preloadPath = preload;
        }
    }

    @Test
    public void connectBandStopsAt25AndAsksOnceThenJsBandStopsAt50() {
        server.setConfig(StartupTest.PKG, null);
        agreedBefore();
        launch();
        waitUntil(() -> !ShadowLog.getLogsForTag("TAG").isEmpty());
        activity.isCheckPermission = true;
        // Clears the server's record so that the count at the end covers only requests made from
        // here on.
        server.reset();
        ConsoleLogUtil.setEnable(true);
        int from = ConsoleLogUtil.getLogs().size();
        TextView percent = activity.findViewById(R.id.progress_tv);
        List<String> seen = new ArrayList<>();
        // Steps one virtual second at a time, at most 40 times, until the log shows the SDK
        // request retried. The last two readings must both be 25%, which shows the bar had stopped
        // there.
        while (count(ConsoleLogUtil.getLogs(), from, "重新请求SDK了") == 0 && seen.size() < 40) {
            idleFor(1000);
            seen.add(percent.getText().toString());
        }
        assertEquals(Arrays.asList("25%", "25%"), seen.subList(seen.size() - 2, seen.size()));
        waitUntil(() -> engine() != null);
        // Once the engine exists, 40 more seconds never move the bar past 50%, and only one config
        // request is made in all.
        idleFor(40000);
        assertEquals("50%", percent.getText().toString());
        assertEquals(1, server.configRequests().size());
    }
}
