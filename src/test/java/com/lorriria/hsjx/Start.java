package com.lorriria.hsjx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hms.support.account.AccountAuthManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * The start (not a test; run by ./start): launches MainActivity under Robolectric, the app's host, against the
 * stand-ins, prints what the screen shows and every N2J message, and plays the lines of -Dstart.input: a J2N JSON
 * line is the game's call, "click NAME" taps the view with that id in the window in front, "back" the back key.
 * The app's own stack traces and the host's warnings go to target/start-stderr.log.
 */
public class Start extends AppTestBase {
    private final Map<String, String> shown = new HashMap<>();
    private int toasts;
    private int messages;
    private EgretNativeAndroid engine;

    @Test
    public void run() throws Exception {
        Properties player = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/local-player.properties")) {
            player.load(in);
        }
        AccountAuthManager.setLocalPlayer(player.getProperty("playerId"), player.getProperty("displayName"));
        System.setErr(new PrintStream(new FileOutputStream("target/start-stderr.log"), true));
        String input = System.getProperty("start.input", "");
        List<String> lines = input.isEmpty() ? new ArrayList<>() : Files.readAllLines(Paths.get(input));
        try {
            launch();
            settle();
            for (String line : lines) {
                if (line.trim().isEmpty()) continue;
                System.out.println("> " + line);
                play(line.trim());
                settle();
            }
        } catch (ExitException e) {
            System.out.println("[app ended]");
        }
    }

    private void play(String line) throws Exception {
        if (line.startsWith("click ")) {
            int id = R.id.class.getField(line.substring(6).trim()).getInt(null);
            View view = front() != null ? front().findViewById(id) : activity.findViewById(id);
            if (view == null) System.out.println("[no view " + line.substring(6) + " in front]");
            else view.performClick();
        } else if (line.equals("back")) {
            if (front() != null) front().onBackPressed();
            else activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (EgretNativeAndroid.current != null) {
            EgretNativeAndroid.current.callFromGame("J2N", line);
        } else {
            System.out.println("[the engine has not started]");
        }
    }

    private Dialog front() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** Lets the main looper run in step with real time until nothing changes for a second (30 s at most). */
    private void settle() {
        long last = System.currentTimeMillis(), quiet = last, end = last + 30000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 1000) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            if (report()) quiet = System.currentTimeMillis();
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }

    /** Prints what changed on the screen; true when anything did. */
    private boolean report() {
        boolean changed = false;
        MainActivity main = activity;
        TextView tip = main.findViewById(R.id.tips_tv);
        TextView percent = main.findViewById(R.id.progress_tv);
        View loading = main.findViewById(R.id.loading_view);
        // the loading ticker moves every second: printed, but not counted as a change that keeps the start waiting
        show("loading", loading.getVisibility() == View.VISIBLE
                ? "[loading] " + tip.getText() + " " + percent.getText() : "[loading hidden]");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder text = new StringBuilder();
            if (dialog.isShowing()) texts(dialog.getWindow().getDecorView(), text);
            changed |= show("dialog" + System.identityHashCode(dialog), text.length() == 0 ? "" : "[dialog]" + text);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        if (EgretNativeAndroid.current != engine) {
            engine = EgretNativeAndroid.current;
            messages = 0;
        }
        if (engine != null) {
            changed |= show("engine", "[engine started at " + engine.url + "]");
            List<String> sent = new ArrayList<>(engine.sent);
            for (; messages < sent.size(); messages++) System.out.println("[N2J] " + sent.get(messages));
        }
        ShadowActivity shadow = shadowOf(main);
        Intent started;
        while ((started = shadow.getNextStartedActivity()) != null) {
            System.out.println("[started] " + started);
            changed = true;
        }
        ShadowActivity.IntentForResult forResult;
        while ((forResult = shadow.getNextStartedActivityForResult()) != null) {
            // the sign-in page and the cashier of the HMS stand-in carry their own result: deliver it, as the host would
            if (forResult.intent.hasExtra("stub_result_code")) {
                System.out.println("[result delivered to request " + forResult.requestCode + "]");
                shadow.receiveResult(forResult.intent, forResult.intent.getIntExtra("stub_result_code", 0), forResult.intent);
            }
        }
        return changed;
    }

    private boolean show(String key, String line) {
        if (line.equals(shown.get(key))) return false;
        shown.put(key, line);
        if (!line.isEmpty()) System.out.println(line);
        return true;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
