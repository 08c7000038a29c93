package com.lorriria.hsjx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONObject;
import org.junit.Test;

public class StartupTest extends AppTestBase {

    @Test
    public void agreedLaunchPostsConfigAndStartsEngineAtConfigUrl() throws Exception {
        launchGame();
        assertEquals("https://api.vendor.example/game/index.html", engine().url);
        JSONObject body = new JSONObject(server.configRequests().get(0));
        assertEquals("cn.zyzy.huawei", body.getString("packageName"));
        assertFalse(body.getString("deviceId").isEmpty());
        assertFalse(body.getString("session0").isEmpty());
        assertTrue(body.has("sysLanguage"));
        assertEquals(30, engine().config.fpsLogTime);
        TextView percent = activity.findViewById(R.id.progress_tv);
        TextView tip = activity.findViewById(R.id.tips_tv);
        assertEquals("26%", percent.getText().toString());
        assertEquals(activity.getString(R.string.loaidng_js_finish), tip.getText().toString());
        idleFor(30000);
        assertEquals("50%", percent.getText().toString());
        assertFalse(JPushInterface.getRegistrationID(activity).isEmpty());
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        assertEquals("zyzy_huawei", nm.getNotificationChannel("zyzy_huawei").getId());
    }
}
