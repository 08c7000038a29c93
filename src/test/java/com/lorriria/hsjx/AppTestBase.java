package com.lorriria.hsjx;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.support.account.AccountAuthManager;
import com.lorriria.driverlibrary.util.ConsoleLogUtil;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.VendorServer;

/** Launches the app as its host would, against the server and engine stand-ins, and plays the game's part. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Thrown instead of ending the JVM when the app calls System.exit. */
    public static class ExitException extends SecurityException {
        ExitException() { super("System.exit"); }
    }

    protected VendorServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startStandIns() {
        // start() then reset() clears state left over from an earlier test in this JVM.
        server = VendorServer.start();
        server.reset();
        // Static fields outlive a test within one JVM, so each is put back before the next launch.
        MainActivity.isFirstLoad = true;
        ConsoleLogUtil.setEnable(false);
        EgretNativeAndroid.current = null;
        AccountAuthManager.setLocalPlayer(null, null);
        Iap.setTestPurchase(null);
        // Every permission check passes, so only System.exit is caught; it surfaces as
        // ExitException on the thread that called it.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(java.security.Permission perm) { }
            @Override public void checkPermission(java.security.Permission perm, Object context) { }
            @Override public void checkExit(int status) { throw new ExitException(); }
        });
    }

    @After
    public void releaseExit() {
        // Removes the exit trap so later tests and the runner can end the JVM normally.
        System.setSecurityManager(null);
    }

    /** Marks the agreement as accepted and the permission explanation as seen, as on a later launch. */
    protected void agreedBefore() {
        // commit writes synchronously, so both flags are stored before launch reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE)
                .edit().putBoolean("agreement_sp_key", true).putBoolean("permissionCheck", true).commit();
    }

    protected MainActivity launch() {
        // setup() runs create, start, resume and visible, so the activity is fully shown on
        // return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Launches after agreement and waits for the engine to start at the config's url. */
    protected MainActivity launchGame() {
        agreedBefore();
        launch();
        // The url is awaited as well, since the engine object can exist before it has been given
        // one.
        waitUntil(() -> EgretNativeAndroid.current != null && EgretNativeAndroid.current.url != null);
        return activity;
    }

    /** Runs the main looper (real background threads answer meanwhile) until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) {
        // The wait is bounded by wall-clock time because replies come from real threads, not from
        // the paused looper.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Idles first, so main-thread tasks posted by background callbacks run before each
            // check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            // A short sleep gives background threads time to post their results.
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        fail("condition not reached in 10 s");
    }

    protected void idleFor(long millis) {
        // Moves the paused looper's clock ahead, so delayed main-thread tasks run without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected EgretNativeAndroid engine() {
        return EgretNativeAndroid.current;
    }

    /** The game's J2N call. */
    protected void game(String json) {
        engine().callFromGame("J2N", json);
        // Idles so that the main-thread work the call posts has run on return.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last N2J message for the event, waiting for it to arrive. */
    protected JsonObject reply(String event) {
        // A one-slot array lets the lambda hand its match back out.
        JsonObject[] found = new JsonObject[1];
        waitUntil(() -> (found[0] = lastSent(event)) != null);
        return found[0];
    }

    protected JsonObject lastSent(String event) {
        JsonObject last = null;
        // Locks the sent list because other threads may add to it while it is being read.
        synchronized (engine().sent) {
            for (String message : engine().sent) {
                JsonObject bean = JsonParser.parseString(message).getAsJsonObject();
                // Messages without an event key are skipped; the latest match wins.
                if (bean.has("event") && event.equals(bean.get("event").getAsString())) last = bean;
            }
        }
        return last;
    }

    /** The live threads that are running code of a class whose name starts with the prefix. */
    protected static List<Thread> threadsIn(String classPrefix) {
        List<Thread> found = new ArrayList<>();
        // Each thread is added once, at its first matching frame.
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(classPrefix)) {
                    found.add(thread);
                    return;
                }
            }
        });
        return found;
    }

    protected static void assertEnds(Runnable action) {
        try {
            action.run();
        } catch (ExitException e) {
            return;
        }
        fail("the app did not end");
    }

    protected static void assertContains(String text, String part) {
        // A null text fails the assertion instead of throwing.
        assertTrue("'" + text + "' lacks '" + part + "'", text != null && text.contains(part));
    }
}
