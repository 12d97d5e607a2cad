package com.ixlarel.mindmapping.receiver;

/**
 * Posted on EventBus by NetBroadcastReceiver whenever connectivity changes; netStatus is true
 * when a network is connected.
 */
public class NetChangeEvent {

    /**
     * This is also false when NetUtil cannot read the state, such as with a null context or no
     * connectivity service.
     */
    private boolean netStatus;

    public NetChangeEvent(boolean netStatus) {
        this.netStatus = netStatus;
    }

    public boolean isNetStatus() {
        return netStatus;
    }
}
