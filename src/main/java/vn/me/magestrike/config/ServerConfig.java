/*
 * Holds server address pieces, resource paths, file names and the game port as mutable static
 * fields. A static block can redirect them to a host given by JVM system properties. Every later
 * reader sees the redirected values.
 */
package vn.me.magestrike.config;

public final class ServerConfig {
    public static String schemePrefix = "http://";
    public static String hostPart1 = "123";
    public static String serverListPathAlt = "gunnyserver_eng.txt";
    public static String hostPart2 = ".140";
    public static String fileBase2 = "123";
    public static String hostPart3 = ".30";
    public static String serverListPath = "gunnyserver.txt";
    public static String hostPart4 = ".16";

    public static String ext140b = ".140";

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

    /**
     * Default game port. It is replaced by magestrike.port only when a host override is set.
     */
    public static int gamePort = 19124;

    /**
     * -Dmagestrike.host=127.0.0.1 (with magestrike.port and magestrike.httpPort) points the game
     * server and the HTTP base at that host instead.
     */
    public static final String host = System.getProperty("magestrike.host");

    static {
        // Java runs static initializers in source order. This block therefore runs once, after
        // every field initializer above, and its overrides are not reset.
        if (host != null) {
            hostPart1 = fileBase2 = host;
            hostPart2 = hostPart3 = hostPart4 = ext140b = ext30b = "";
            // ext16b becomes a port suffix, for example :8080 with -Dmagestrike.httpPort=8080, and
            // :80 when that property is absent.
            ext16b = ":" + System.getProperty("magestrike.httpPort", "80");
            // Integer.getInteger keeps 19124 when magestrike.port is absent or is not a number.
            gamePort = Integer.getInteger("magestrike.port", gamePort);
        }
    }
}
