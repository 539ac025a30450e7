package com.dorlebex.sdk.api;

import com.dorlebex.sdk.api.general.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The SDK's entry point: the app calls init with its configuration's address. Views built before
 * init hear the INIT_SDK event and start then.
 */
public class DorlebexSDK {

    private static String sConfigUrl;
    private static boolean sInitialised;

    public static void init(String configUrl) {
        sConfigUrl = configUrl;
        sInitialised = true;
        EventBus.getDefault().post(new EventMessage(EventMessage.MessageType.INIT_SDK));
    }

    public static boolean isInitialised() {
        return sInitialised;
    }

    public static String getConfigUrl() {
        return sConfigUrl;
    }
}
