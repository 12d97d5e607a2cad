// Stand-in for Baidu Mobile Stat (not served): takes the events and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    /**
     * Sends no event in this stub.
     */
    public static void onEvent(Context context, String eventId, String label) {
    }
}
