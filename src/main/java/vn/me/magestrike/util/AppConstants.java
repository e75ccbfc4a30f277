package vn.me.magestrike.util;

/**
 * Application-wide constants.
 */
public final class AppConstants {

    /** Support phone number. */
    public static String hotlineNumber = "19000000";

    public static int counter = 0;
}
