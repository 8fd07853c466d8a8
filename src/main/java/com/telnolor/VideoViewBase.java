/*
 * A VideoView subclass with an audio focus switch that only acts on API 26 and up, where
 * setAudioFocusRequest exists. Both release methods just stop playback.
 */
package com.telnolor;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView whose audio focus request can be switched off.
 */
public class VideoViewBase extends VideoView {

    public VideoViewBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShouldRequestAudioFocus(boolean requestAudioFocus) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // AUDIOFOCUS_NONE starts playback without asking for focus, so other audio keeps
            // playing. On older versions the call is skipped and the default request stays.
            setAudioFocusRequest(requestAudioFocus ? AudioManager.AUDIOFOCUS_GAIN : AudioManager.AUDIOFOCUS_NONE);
        }
    }

    public void releasePlayer() {
        stopPlayback();
    }

    public void release() {
        releasePlayer();
    }
}
