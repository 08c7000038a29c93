// Stand-in for the Egret native engine (EgretNativeAndroid). Plain: the game is not run. It holds the config and
// url it is given, gives one root view, keeps the interfaces the app registers (the game's side calls them with
// callFromGame) and records every message the app sends the game (sent).
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean useCutout, immersiveMode, showFPS, disableNativeRender, clearCache;
        public int fpsLogTime;
        public long loadingTimeout;
        public String preloadPath;
    }

    /** The last engine constructed. */
    public static EgretNativeAndroid current;

    public Config config = new Config();
    /** The url given to initialize. */
    public String url;
    /** Every message given to callExternalInterface, in order. */
    public final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    private final FrameLayout rootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();

    public EgretNativeAndroid(Context context) {
        rootFrameLayout = new FrameLayout(context);
        current = this;
    }

    public boolean checkGlEsVersion() {
        // Always true here; the engine checks the device's GLES version.
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface callback) {
        interfaces.put(name, callback);
    }

    public void callExternalInterface(String name, String message) {
        // The name is dropped here; the engine hands the message to the game's interface of that
        // name.
        sent.add(message);
    }

    /** The game's side: runs the interface registered under name, as the game's call would. */
    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface callback = interfaces.get(name);
        if (callback != null) {
            callback.callback(message);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void exitGame() {
    }
}
