package com.dorlebex.events;

import android.content.Context;

import com.dorlebex.sdk.api.general.utils.SDKLogger;

/**
 * The SDK's event log. The analytics service that would receive the events is not part of this
 * project: each event is written, with all its fields, as one line through SDKLogger.
 */
public class EventManager {

    public static final int LOG_CRITICAL_LEVEL = 1;

    private static final String TAG = "EventManager";
    private static final EventManager sInstance = new EventManager();

    public static EventManager getInstance(Context context) {
        return sInstance;
    }

    public void logEvent(Context context, String widgetType, String styleId, int level, String category, String action, String label) {
        SDKLogger.printDebugLog(TAG, "event | widgetType = " + widgetType + ", styleId = " + styleId + ", level = " + level
                + ", category = " + category + ", action = " + action + ", label = " + label);
    }
}
