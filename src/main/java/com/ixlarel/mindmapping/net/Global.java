package com.ixlarel.mindmapping.net;

/**
 * Holds the base address the service paths are resolved against.
 */
public class Global {

    /**
     * The trailing slash is needed so relative paths such as ROOT append rather than replace.
     */
    public static final String API_ROOT = "https://service.example/";

    /**
     * The one setting that points every server address of the app at another server, e.g.
     * -Dmindmapping.server=http://127.0.0.1:8080/ . Unset, each address stays as written.
     */
    public static final String SERVER_PROPERTY = "mindmapping.server";

    /**
     * Returns the address as written, or, when the setting is given, the same path on the server
     * it names: "https://a.example/x/y" becomes "http://127.0.0.1:8080/x/y".
     */
    public static String at(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return url;
        }
        server = server.trim();
        int host = url.indexOf("://");
        int path = url.indexOf('/', host < 0 ? 0 : host + 3);
        String rest = path < 0 ? "" : url.substring(path + 1);
        return (server.endsWith("/") ? server : server + "/") + rest;
    }

}
