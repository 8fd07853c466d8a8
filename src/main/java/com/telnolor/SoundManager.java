/*
 * Wraps one MediaPlayer at a time under the object's lock. play always releases the previous
 * player before creating the next, so sounds never overlap.
 */
package com.telnolor;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one sound at a time. release frees the player; the manager can play again after it.
 */
public class SoundManager {
    public static SoundManager instance;
    private MediaPlayer player;

    public synchronized void play(Context context, int resId) {
        release();
        // create returns null when the resource cannot be prepared; the manager then holds no
        // player and plays nothing.
        player = MediaPlayer.create(context, resId);
        if (player != null) {
            player.start();
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public synchronized void stop() {
        if (isPlaying()) {
            // stop keeps the player allocated and only release frees it; play after stop builds a
            // new player anyway.
            player.stop();
        }
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
