package com.taldadex.sector.networks;

/**
 * The setting that points the code's fixed server addresses (http://203.0.113.x:port) at another
 * server: the system property "sector.server", e.g. http://127.0.0.1:8080. Unset, urls stay as
 * they are.
 */
public final class ServerAddress {

    public static final String PROPERTY = "sector.server";

    private ServerAddress() {
    }

    public static String resolve(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        return url.replaceFirst("^http://203\\.0\\.113\\.\\d+(:\\d+)?", server);
    }
}
