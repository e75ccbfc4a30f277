package vn.me.magestrike.util;

/**
 * Marker interface.
 */
public interface Marker {
}
