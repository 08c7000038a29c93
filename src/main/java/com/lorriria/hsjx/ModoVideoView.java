/*
 * Video player view that wraps the base setVolume in a try/catch, so a volume failure is reported
 * through an optional listener instead of escaping.
 */
package com.lorriria.hsjx;

import android.content.Context;
import android.util.AttributeSet;

import com.dueeeke.videoplayer.player.VideoView;

public class ModoVideoView extends VideoView {

    public ModoVideoView(Context context) {
        super(context);
    }

    /**
     * Listener told when setVolume throws; it is set with setCallbackVolumeError and may be left
     * null.
     */
    public interface callbackVolumeError{
        void volumeError();
    }

    private callbackVolumeError mCallbackVolumeError;

    public void setCallbackVolumeError(callbackVolumeError callbackVolumeError) {
        mCallbackVolumeError = callbackVolumeError;
    }

    public ModoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setVolume(float v1, float v2) {
        // Any exception is caught here: the listener, if set, is told first, then the trace is
        // printed, and the caller never sees the error.
        try {
            super.setVolume(v1, v2);
        }catch (Exception e){
            if(mCallbackVolumeError != null){
                mCallbackVolumeError.volumeError();
            }
            e.printStackTrace();
        }
    }
}
