package com.ixlarel.mindmapping.web.response;

/**
 * On success, the key of the QQ group users can join.
 */
public class QQGRCodeRespone extends BaseResponse {
    private QqGRCodeInfo qqGRCodeInfo;

    public QqGRCodeInfo getQqGRCodeInfo() {
        return qqGRCodeInfo;
    }

    public static class QqGRCodeInfo {
        /**
         * This is the key for Android clients only.
         */
        private String androidKey;

        public String getAndroidKey() {
            return androidKey;
        }
    }
}
