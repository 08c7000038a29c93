// Stand-in for the Egret runtime's INativePlayer: only the callback interface the app registers with the engine.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String message);
    }
}
