/*
 * Robolectric tests of small helpers: FileUtil.unZip and getFileDirByUrl, InitHttp's version
 * number and event report body, MainActivity.getDomain, and FirstStartUtil's first-launch flag.
 * Each test calls the helper directly and checks its return value, the files it writes or the
 * report body that reaches the test server. The report test reuses StartupTest.PKG as the expected
 * package name.
 */
package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorriria.driverlibrary.util.FileUtil;
import com.lorriria.driverlibrary.util.FirstStartUtil;
import com.lorriria.hsjx.http.BaseHttp;
import com.lorriria.hsjx.http.InitHttp;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilRulesTest extends AppTestBase {


    @Test
    public void unZipSkipsEntriesLeavingTargetAndWipesOldContent() throws Exception {
        File base = RuntimeEnvironment.getApplication().getCacheDir();
        File zip = new File(base, "t.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Each entry's content is its own name, so the later reads can tell entries apart. The
            // entry "../evil" resolves outside target and must not be written next to it in base.
            for (String name : new String[]{"a.html", "../evil", "d/b.js"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        File target = new File(base, "out");
        // The folder "old" exists before unzip and must be gone after it, so unZip clears the
        // target before extracting.
        assertTrue(new File(target, "old").mkdirs());
        assertTrue(FileUtil.unZip(zip.getPath(), target.getPath()));
        assertFalse(new File(target, "old").exists());
        assertFalse(new File(base, "evil").exists());
        assertEquals("a.html", new String(Files.readAllBytes(new File(target, "a.html").toPath()), "UTF-8"));
        assertEquals("d/b.js", new String(Files.readAllBytes(new File(target, "d/b.js").toPath()), "UTF-8"));
        // The host and port become one folder, "api.vendor.example#0A8443", and the file name is
        // dropped. A string with no scheme gives "".
        assertEquals("https/api.vendor.example#0A8443/game/",
                FileUtil.getFileDirByUrl("https://api.vendor.example:8443/game/index.html"));
        assertEquals("", FileUtil.getFileDirByUrl("index.html"));
    }

    @Test
    public void versionNumberAndReportBodyWhereMapOverridesFixedFields() throws Exception {
        assertEquals("1000001", InitHttp.getVersionNum());
        Map<String, Object> map = new HashMap<>();
        map.put("event", "override");
        map.put("_step", "show");
        // The map is applied over the fixed fields. Its "event" replaces app_agreement, and its
        // "_step" is added. session0 comes from the argument and packageName from the app.
        InitHttp.reportEventObject("app_agreement", "s-42", map, new BaseHttp.RequestCallback() {
            @Override public void success(String msg) { }
            @Override public void fail(String msg) { }
        });
        // The report is sent asynchronously, so the test waits for the first one to reach the
        // server.
        waitUntil(() -> !server.reports().isEmpty());
        JSONObject body = new JSONObject(server.reports().get(0));
        assertEquals("override", body.getString("event"));
        assertEquals("s-42", body.getString("session0"));
        assertEquals(StartupTest.PKG, body.getString("packageName"));
        assertEquals("show", body.getString("_step"));
    }

    @Test
    public void domainIsSchemeAndHostOnly() {
        // The port, path and query are dropped, leaving scheme and host. Text that is not a URL
        // gives "".
        assertEquals("https://api.vendor.example", MainActivity.getDomain("https://api.vendor.example:8443/game/i.html?a=1"));
        assertEquals("", MainActivity.getDomain("not a url"));
    }

    @Test
    public void firstStartHoldsThroughFirstLaunchOnly() {
        Application app = RuntimeEnvironment.getApplication();
        // onCreate is called by hand to stand for launches. The flag is true before the first call
        // and false after it and after each later one.
        assertTrue(FirstStartUtil.getFirstStart(app));
        app.onCreate();
        assertFalse(FirstStartUtil.getFirstStart(app));
        app.onCreate();
        assertFalse(FirstStartUtil.getFirstStart(app));
    }
}
