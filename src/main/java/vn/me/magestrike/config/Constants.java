package vn.me.magestrike.config;

public final class Constants {
    /** Asset holding the resource version list. */
    public static final String VERSION_FILE = "version.json";
}
