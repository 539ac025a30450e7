/*
 * Callback contract for panel lifecycle events: ready, close, added, error.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_panel;

public interface DorlebexPanelListener {
    void onViewReady();
    void onViewClose();
    void onViewAdded();
    void onViewError(String error);
}
