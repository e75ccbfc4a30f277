package vn.me.magestrike.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Battle sound effects on one SoundPool. Nothing plays while disabled; a null sound is ignored.
 */
public final class SoundManager {
    private final SoundPool pool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
    private boolean enabled = true;

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final Sound loadSound(int rawId) {
        Context context = GameObject.globals.screenConfig.context;
        return context == null ? null : new Sound(pool.load(context, rawId, 1));
    }

    /** volume is relative; SoundPool caps it at 1. */
    public final void play(Sound sound, float volume) {
        if (enabled && sound != null) {
            float v = Math.min(volume, 1f);
            pool.play(sound.soundId, v, v, 1, 0, 1f);
        }
    }

    public final void play(Sound sound) {
        play(sound, 1f);
    }

    public final void stopAll() {
        pool.autoPause();
    }

    final void release() {
        pool.release();
    }
}
