package com.ixlarel.mindmapping.net;

/**
 * Holds the base address the service paths are resolved against.
 */
public class Global {

    /**
     * The trailing slash is needed so relative paths such as ROOT append rather than replace.
     */
    public static final String API_ROOT = "https://service.example/";

}
