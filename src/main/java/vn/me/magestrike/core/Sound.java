package vn.me.magestrike.core;

/** A sound loaded by SoundManager. */
public final class Sound {
    final int soundId;

    Sound(int soundId) {
        this.soundId = soundId;
    }
}
