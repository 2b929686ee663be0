package unnamed;

/**
 * Every server address of the app, built from one setting: the system property "contutor.server", the base URL of
 * the app's server (default http://127.0.0.1:8080/). The tests point it at the stand-in server (stubs/standin).
 */
public final class ApiConfig {

    /** The server's base URL, always ending in "/". */
    public static final String server = withSlash(System.getProperty("contutor.server", "http://127.0.0.1:8080/"));
    /** Base of the REST API (Retrofit base URL). */
    public static final String baseApi = server + "api/";
    /** Base of the statistics service; the paths below are relative to it. */
    public static final String statsBaseUrl = server + "stats/";
    /** Event and metrics reports. */
    public static final String metricsUrl = "metrics";
    /** Log-file uploads. */
    public static final String appLogsUrl = "app-logs";
    /** Answers the caller's public IP address as plain text. */
    public static final String ipLookupUrl = server + "ip";
    /** The realtime speech session's websocket (ws:// or wss:// form of the server). */
    public static final String speechWsUrl = server.replaceFirst("^http", "ws") + "speech";

    private ApiConfig() {
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
