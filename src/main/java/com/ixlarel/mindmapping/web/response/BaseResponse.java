package com.ixlarel.mindmapping.web.response;

/**
 * Every reply carries its state as a string: "200" is success, any other value names the
 * failure.
 */
public class BaseResponse {
    private String state;

    /**
     * Compare as strings. "200".equals(getState()) also handles a null state.
     */
    public String getState() {
        return state;
    }
}
