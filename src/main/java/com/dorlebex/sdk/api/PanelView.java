package com.dorlebex.sdk.api;

/**
 * The panel's tag in the configuration and in the config table.
 */
public class PanelView {
    public static final String TAG = "PanelView";
}
