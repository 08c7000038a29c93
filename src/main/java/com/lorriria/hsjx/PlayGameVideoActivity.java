/*
 * Plays one video full screen and hands the outcome to the activity that called open. onCreate
 * picks the source from the intent flags: bundled asset, then preload folder, then network. It
 * finishes at once with 0 when no flag applies or the asset cannot be opened. The state listener
 * sets the result code, and the lifecycle methods pause, resume and release the player.
 */
package com.lorriria.hsjx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.dueeeke.videoplayer.player.VideoView;
import com.lorriria.driverlibrary.preload.PreloadUtil;

import java.io.IOException;

/**
 * 全屏播放游戏视频，播放完成返回 1，失败或返回键返回 0
 */
public class PlayGameVideoActivity extends Activity {
    /**
     * Callers match this code in onActivityResult. The outcome travels in the result code, not in
     * any data intent.
     */
    public static final int REQUEST_CODE = 0x4101;
    private static final String EXTRA_RES = "isResExists";
    private static final String EXTRA_NETWORK = "isNetworkExists";
    private static final String EXTRA_SD = "isSdExists";
    private static final String EXTRA_PATH = "path";

    private ModoVideoView mVideoView;

    public static void open(Activity activity, boolean isResExists, boolean isNetworkExists, boolean isSdExists, String path) {
        Intent intent = new Intent(activity, PlayGameVideoActivity.class);
        intent.putExtra(EXTRA_RES, isResExists);
        intent.putExtra(EXTRA_NETWORK, isNetworkExists);
        intent.putExtra(EXTRA_SD, isSdExists);
        intent.putExtra(EXTRA_PATH, path);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_game_video);
        mVideoView = findViewById(R.id.video_view);
        mVideoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                // Only completion and error end the activity, and every other state is ignored.
                if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
                    finishWith(1);
                } else if (playState == VideoView.STATE_ERROR) {
                    finishWith(0);
                }
            }
        });

        Intent intent = getIntent();
        String path = intent.getStringExtra(EXTRA_PATH);
        // The flags are checked in order, so when several are true the asset wins over the preload
        // folder, and the folder wins over the network.
        if (intent.getBooleanExtra(EXTRA_RES, false)) {
            try {
                // "game" is joined directly to path, so path must start with a slash:
                // "/v/intro.mp4" opens game/v/intro.mp4.
                mVideoView.setAssetFileDescriptor(getAssets().openFd("game" + path));
            } catch (IOException e) {
                e.printStackTrace();
                finishWith(0);
                // Returning skips start(), because the activity is already finishing.
                return;
            }
        } else if (intent.getBooleanExtra(EXTRA_SD, false)) {
            mVideoView.setUrl(PreloadUtil.preloadPath + MainActivity.mGameDomain.replace("://", "/") + path);
        } else if (intent.getBooleanExtra(EXTRA_NETWORK, false)) {
            mVideoView.setUrl(MainActivity.mGameDomain + path);
        } else {
            finishWith(0);
            return;
        }
        mVideoView.start();
    }

    private void finishWith(int resultCode) {
        // Only a result code is set, with no data intent.
        setResult(resultCode);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWith(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here and resuming below keep playback in step with the activity, so the video
        // stops while the activity is not in front.
        mVideoView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.release();
    }
}
