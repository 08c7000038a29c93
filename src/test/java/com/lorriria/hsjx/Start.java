package com.lorriria.hsjx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.support.account.AccountAuthManager;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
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
 * line is the game's call, "NAME payload" calls another interface the app registered on the engine, "click NAME"
 * taps the view with that id in the window in front, "back" the back key, "wait N" lets N seconds pass, "offline"
 * loses the network, "grant" / "deny" answer the permission screen. The activities of the app that it starts are
 * launched as Android would. The app's own stack traces and the host's warnings go to target/start-stderr.log.
 */
public class Start extends AppTestBase {
    /** An activity of the app launched over the main one, and the request it answers. */
    private static class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        /**
         * Below 0 when started without a result request; then no result is handed back on close.
         */
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    /**
     * The last line printed per key, so only changes are printed.
     */
    private final Map<String, String> shown = new HashMap<>();
    /** The activities over the main one, the front one last. */
    private final List<Screen> screens = new ArrayList<>();
    /**
     * The request already answered, so a repeated grant or deny does not answer it twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    private int toasts;
    private int messages;
    /**
     * A new engine, e.g. after a reload, restarts the count of printed N2J messages.
     */
    private EgretNativeAndroid engine;

    @Test
    public void run() throws Exception {
        Properties player = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/local-player.properties")) {
            player.load(in);
        }
        AccountAuthManager.setLocalPlayer(player.getProperty("playerId"), player.getProperty("displayName"));
        // Redirected before launching so stack traces stay out of the printed screen.
        System.setErr(new PrintStream(new FileOutputStream("target/start-stderr.log"), true));
        String input = System.getProperty("start.input", "");
        // Without an input file the app is only launched and settled.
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
            print();
            System.out.println("[app ended]");
        }
    }

    private void play(String line) throws Exception {
        // Split into at most two words, so a payload may hold spaces.
        String[] words = line.split(" ", 2);
        if (words[0].equals("click")) {
            // The id is looked up by its R.id field name; an unknown name throws.
            int id = R.id.class.getField(words[1].trim()).getInt(null);
            View view = front() != null ? front().findViewById(id) : top().get().findViewById(id);
            if (view == null) System.out.println("[no view " + words[1] + " in front]");
            else view.performClick();
        } else if (line.equals("back")) {
            // Back goes to a dialog first, else to the front activity, else to MainActivity as a
            // key event.
            if (front() != null) front().onBackPressed();
            else if (!screens.isEmpty()) top().get().onBackPressed();
            else activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else if (words[0].equals("wait")) {
            // Runs the whole time, not just until quiet.
            run(Long.parseLong(words[1].trim()) * 1000, false);
        } else if (line.equals("offline")) {
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Every registered callback hears of a lost network; the active network info is left
            // unchanged.
            for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
                callback.onLost(ShadowNetwork.newInstance(1));
            }
        } else if (line.equals("grant") || line.equals("deny")) {
            answerPermissions(line.equals("grant"));
        } else if (line.startsWith("{") || words.length == 2) {
            // the game's call: a J2N JSON line, or the payload for another interface named first
            if (EgretNativeAndroid.current == null) System.out.println("[the engine has not started]");
            else if (line.startsWith("{")) EgretNativeAndroid.current.callFromGame("J2N", line);
            else EgretNativeAndroid.current.callFromGame(words[0], words[1]);
        } else {
            System.out.println("[not understood: " + line + "]");
        }
    }

    /** The permission screen closes with the user's answer: the activity that asked pauses and resumes. */
    private void answerPermissions(boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The last request stays reported after it is answered, hence the compare with answered.
        if (request == null || request == answered) {
            System.out.println("[no permission screen is open]");
            return;
        }
        answered = request;
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        // The asking activity pauses and resumes, as if the permission screen had closed over it.
        controller.pause().resume();
        System.out.println("[permission screen closed: " + (grant ? "granted]" : "denied]"));
    }

    /** The dialog in front, while no other activity stands over the main one. */
    private Dialog front() {
        // Of the shown dialogs, the latest still showing counts as the front one.
        if (!screens.isEmpty()) return null;
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) return dialogs.get(i);
        }
        return null;
    }

    /** The activity in front. */
    private ActivityController<? extends Activity> top() {
        return screens.isEmpty() ? controller : screens.get(screens.size() - 1).controller;
    }

    private void settle() {
        // At most 30 seconds, stopping after one quiet second.
        run(30000, true);
    }

    /**
     * Lets the main looper run in step with real time for the given time or, when untilQuiet, until nothing
     * changes for a second (that time at most).
     */
    private void run(long millis, boolean untilQuiet) {
        // Feeds the looper the real time elapsed since the last step, so delays posted by the app
        // pass at wall-clock speed.
        long last = System.currentTimeMillis(), quiet = last, end = last + millis;
        while (System.currentTimeMillis() < end && !(untilQuiet && System.currentTimeMillis() - quiet >= 1000)) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            // Non-short-circuit | so printing, closing and launching all run each step. Any change
            // restarts the quiet second.
            if (print() | closeFinished() | launchStarted()) quiet = System.currentTimeMillis();
            // Sleeping keeps the loop in step with real time and gives server threads time to
            // answer.
            try { Thread.sleep(50); } catch (InterruptedException e) { return; }
        }
    }

    /** Prints what changed on the screen; true when anything did. */
    private boolean print() {
        boolean changed = false;
        MainActivity main = activity;
        TextView tip = main.findViewById(R.id.tips_tv);
        TextView percent = main.findViewById(R.id.progress_tv);
        View loading = main.findViewById(R.id.loading_view);
        // the loading ticker moves every second: printed, but not counted as a change that keeps the start waiting
        show("loading", loading.getVisibility() == View.VISIBLE ? "[loading on " + image(main.findViewById(R.id.loading_iv))
                + "] " + tip.getText() + " " + percent.getText() : "[loading hidden]");
        StringBuilder screen = new StringBuilder();
        texts(main.findViewById(R.id.content), screen);
        // An emptied screen prints nothing but still counts as a change.
        changed |= show("main", screen.length() == 0 ? "" : "[main screen]" + screen);
        for (Screen over : screens) {
            StringBuilder text = new StringBuilder();
            texts(over.controller.get().getWindow().getDecorView(), text);
            // identityHashCode keys each screen and dialog apart.
            changed |= show("screen" + System.identityHashCode(over), "[" + over.controller.get().getClass().getSimpleName() + "]" + text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            StringBuilder text = new StringBuilder();
            if (dialog.isShowing()) texts(dialog.getWindow().getDecorView(), text);
            changed |= show("dialog" + System.identityHashCode(dialog), text.length() == 0 ? "" : "[dialog]" + text);
        }
        // Only the latest toast's text is printed, even if several showed since the last step.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            changed = true;
        }
        if (EgretNativeAndroid.current != engine) {
            engine = EgretNativeAndroid.current;
            messages = 0;
            shown.remove("engine");
        }
        if (engine != null) {
            changed |= show("engine", "[engine started at " + engine.url + "]");
            // Copied first, as the engine may add messages while they print.
            List<String> sent = new ArrayList<>(engine.sent);
            for (; messages < sent.size(); messages++) System.out.println("[N2J] " + sent.get(messages));
        }
        return changed;
    }

    /** The app's own activities that it started are launched as Android would; other intents are printed. */
    private boolean launchStarted() {
        boolean changed = false;
        ShadowActivity.IntentForResult started;
        while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            shadowOf(activity).getNextStartedActivity(); // the same start, kept in the host's other list
            changed = true;
            ComponentName component = started.intent.getComponent();
            // Only this app's own components are opened; other intents are just printed.
            if (component != null && component.getPackageName().equals(activity.getPackageName())) {
                open(component.getClassName(), started.intent, started.requestCode);
                continue;
            }
            System.out.println("[started] " + started.intent);
            // the sign-in page and the cashier of the HMS stand-in carry their own result: deliver it, as the host would
            if (started.intent.hasExtra("stub_result_code")) {
                System.out.println("[result delivered to request " + started.requestCode + "]");
                // The result goes to the activity in front.
                shadowOf(top().get()).receiveResult(started.intent,
                        started.intent.getIntExtra("stub_result_code", 0), started.intent);
            }
        }
        return changed;
    }

    private void open(String className, Intent intent, int requestCode) {
        System.out.println("[opened " + className.substring(className.lastIndexOf('.') + 1) + "]");
        if (className.equals(MainActivity.class.getName())) {
            // reloadGame: the old MainActivity and what stood over it go; the fresh one is the one later lines talk to
            while (!screens.isEmpty()) screens.remove(screens.size() - 1).controller.pause().stop().destroy();
            // The old MainActivity is destroyed only if it is finishing.
            if (activity.isFinishing()) controller.pause().stop().destroy();
            controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
            activity = controller.get();
            return;
        }
        // As on Android, the activity underneath pauses before the new one starts, and stops once
        // it is up.
        ActivityController<? extends Activity> under = top();
        under.pause();
        try {
            Class<? extends Activity> type = Class.forName(className).asSubclass(Activity.class);
            screens.add(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        under.stop();
    }

    /** An activity in front that finished goes, its result goes back to the one under it, which resumes. */
    private boolean closeFinished() {
        boolean changed = false;
        // Several finished activities in a row close one after another.
        while (!screens.isEmpty() && top().get().isFinishing()) {
            changed = true;
            Screen screen = screens.remove(screens.size() - 1);
            Activity done = screen.controller.pause().get();
            int code = shadowOf(done).getResultCode();
            System.out.println("[closed " + done.getClass().getSimpleName()
                    + (screen.requestCode >= 0 ? ", result " + code + "]" : "]"));
            ActivityController<? extends Activity> under = top();
            if (screen.requestCode >= 0) {
                shadowOf(under.get()).receiveResult(screen.intent, code, shadowOf(done).getResultIntent());
            }
            // The uncovered activity restarts and resumes before the closed one is stopped and
            // destroyed.
            under.restart().resume();
            screen.controller.stop().destroy();
        }
        return changed;
    }

    private static String image(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable == null) return "no image";
        return shadowOf(drawable).getCreatedFromResId() == R.mipmap.loading_bg ? "loading_bg" : "the downloaded page";
    }

    private boolean show(String key, String line) {
        // An empty new line is recorded but not printed, yet still counts as a change.
        if (line.equals(shown.get(key))) return false;
        shown.put(key, line);
        if (!line.isEmpty()) System.out.println(line);
        return true;
    }

    /** The visible texts under view; the loading view has a line of its own. */
    private static void texts(View view, StringBuilder out) {
        // Hidden subtrees are skipped, and the loading view is printed on its own line.
        if (view.getVisibility() != View.VISIBLE || view.getId() == R.id.loading_view) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" | ").append(((TextView) view).getText().toString().trim().replace('\n', ' '));
        }
        if (view instanceof WebView) {
            out.append(" | page ").append(shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
