// Stand-in for the Zhuge analytics SDK (not served): takes the events and sends nothing.
package com.zhuge.analysis.stat;

import android.content.Context;

public class ZhugeSDK {

    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() {
        return INSTANCE;
    }

    public void track(Context context, String eventName) {
    }
}
