package vn.me.magestrike.config;

/**
 * All fields are mutable statics, so an assignment anywhere changes the value for every reader.
 */
public final class ServerConfig {
    /**
     * The prefix already includes "://".
     */
    public static String schemePrefix = "http://";
    public static String fileBase1 = "123";
    public static String engServerFile = "gunnyserver_eng.txt";
    public static String ext140a = ".140";
    public static String fileBase2 = "123";
    public static String ext30a = ".30";
    public static String serverFile = "gunnyserver.txt";
    public static String ext16a = ".16";

    public static String ext140b = ".140";

    /**
     * Directory paths begin with a slash. The resource directories also end with one.
     */
    public static String cacheDirPath = "/.devstudio/magestrike/.cache";

    public static String ext30b = ".30";

    public static String ext16b = ".16";

    public static String testResourceDir = "/resources/magestriketest/";
    public static String resourceDir = "/resources/magestrike/";
    public static String tabletResourceDir = "/resources/magestrike/tablet/";
    public static String resJsonFile = "res1.json";
    public static String resZipJsonFile = "resZip1.json";

    public static String versionKey = "version";

    public static String forumUrl = "http://community.example/";
}
