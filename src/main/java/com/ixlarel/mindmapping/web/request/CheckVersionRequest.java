package com.ixlarel.mindmapping.web.request;

/**
 * Asks for the newest version published for a platform and store channel.
 */
public class CheckVersionRequest {
    /**
     * Nothing reads these fields but serialization, so their names are the request's keys.
     */
    private String platform;
    private String channel;

    public CheckVersionRequest(String platform, String channel) {
        this.platform = platform;
        this.channel = channel;
    }
}
