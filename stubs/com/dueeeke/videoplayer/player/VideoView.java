// Stand-in for DKVideoPlayer's VideoView (com.dueeeke.videoplayer): the player widget, plain, nothing is decoded.
// start() with no source reports STATE_ERROR; with a source it reports STATE_PREPARING and STATE_PLAYING, then
// STATE_PLAYBACK_COMPLETED posted on the main looper. States go to OnStateChangeListener.onPlayStateChanged.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    public interface OnStateChangeListener {
        /**
         * This stub never calls onPlayerStateChanged. The library uses it for screen-mode changes
         * such as full screen.
         */
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> listeners = new ArrayList<>();
    private int playState = STATE_IDLE;
    private final Runnable completion = () -> {
        if (playState == STATE_PLAYING) {
            setPlayState(STATE_PLAYBACK_COMPLETED);
        }
    };
    private String url;
    private AssetFileDescriptor assetFileDescriptor;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        this.url = url;
        assetFileDescriptor = null;
    }

    public void setAssetFileDescriptor(AssetFileDescriptor afd) {
        assetFileDescriptor = afd;
        url = null;
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        listeners.add(listener);
    }

    /** Nothing is played, so there is no volume to set. */
    public void setVolume(float v1, float v2) {
    }

    public void start() {
        if (url == null && assetFileDescriptor == null) {
            setPlayState(STATE_ERROR);
            return;
        }
        // This stub never reports STATE_PREPARED and goes straight from PREPARING to PLAYING. The
        // library reports PREPARED once the media is prepared.
        setPlayState(STATE_PREPARING);
        play();
    }

    public void pause() {
        if (playState == STATE_PLAYING) {
            mainHandler.removeCallbacks(completion);
            setPlayState(STATE_PAUSED);
        }
    }

    public void resume() {
        if (playState == STATE_PAUSED) {
            play();
        }
    }

    public void release() {
        mainHandler.removeCallbacks(completion);
        setPlayState(STATE_IDLE);
    }

    private void play() {
        setPlayState(STATE_PLAYING);
        mainHandler.post(completion);
    }

    private void setPlayState(int state) {
        playState = state;
        for (OnStateChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPlayStateChanged(state);
        }
    }
}
