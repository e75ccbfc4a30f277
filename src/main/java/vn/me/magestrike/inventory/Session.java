/*
 * Holds login state in static fields: the player profile, user name, token, server id, region,
 * session key, retry count and logged-in flag.
 */
package vn.me.magestrike.inventory;

public final class Session {
    public static vn.me.magestrike.model.PlayerData profile = new vn.me.magestrike.model.PlayerData();

    public static String userName;

    public static String token;

    public static int retries;

    public static String serverId;

    public static boolean loggedIn = false;

    public static String region;

    /**
     * userName, token, serverId and retries are kept; only region, sessionKey, loggedIn and the
     * profile are reset.
     */
    public static void reset() {
        Session.region = null;
        Session.sessionKey = null;
        // A new object, so any reference held to the old profile keeps its old data.
        Session.profile = new vn.me.magestrike.model.PlayerData();
        Session.loggedIn = false;
    }

    public static String sessionKey;
}
