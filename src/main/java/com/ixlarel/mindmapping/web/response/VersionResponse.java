package com.ixlarel.mindmapping.web.response;

/**
 * The newest published version ("2.4.0"), where its APK is, and what changed.
 */
public class VersionResponse extends BaseResponse {
    private String edition;
    private String url;
    private String content;

    /**
     * Compare versions part by part, not as whole strings: as strings, "2.10.0" sorts before
     * "2.9.0".
     */
    public String getEdition() {
        return edition;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }
}
