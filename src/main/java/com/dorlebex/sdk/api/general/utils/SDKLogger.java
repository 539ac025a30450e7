package com.dorlebex.sdk.api.general.utils;

import android.util.Log;

/**
 * The SDK's log, through android.util.Log; messages without a tag go under the SDK's tag.
 */
public class SDKLogger {

    private static final String SDK_TAG = "DorlebexSDK";

    public static void printDebugLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void printDebugLog(String msg) {
        printDebugLog(SDK_TAG, msg);
    }

    public static void printErrorLog(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void printErrorLog(String msg) {
        printErrorLog(SDK_TAG, msg);
    }
}
