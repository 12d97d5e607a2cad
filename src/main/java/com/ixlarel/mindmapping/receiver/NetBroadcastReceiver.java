package com.ixlarel.mindmapping.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by App for connectivity changes; posts the new state as a NetChangeEvent.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored. The state is read from the device at delivery, not from the
        // intent.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new NetChangeEvent(NetUtil.getNetStatus(context)));
        }
    }
}
