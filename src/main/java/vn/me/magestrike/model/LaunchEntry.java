package vn.me.magestrike.model;

/** A shot waiting to be sent: aim angle in degrees and power from 0 to 1. */
public final class LaunchEntry {
    public int angle;
    public float power;
}
