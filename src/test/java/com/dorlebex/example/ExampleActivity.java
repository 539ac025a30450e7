/*
 * Starts the SDK with the configuration address from the launching intent and builds a panel in
 * the bottom-right corner. Each listener callback is logged under TAG, and the panel is shown only
 * when onViewReady arrives. load() is called last, once the listener is in place. PanelExample
 * reads these log lines.
 */
package com.dorlebex.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.dorlebex.sdk.api.DorlebexSDK;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.DorlebexPanelListener;
import com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.DorlebexPanelView;

/**
 * The app's part of the example: it starts the SDK and shows a panel once it is ready.
 */
public class ExampleActivity extends Activity {

    /**
     * PanelExample collects the log lines written under this tag.
     */
    public static final String TAG = "ExampleActivity";
    /**
     * A launch without this extra passes null to DorlebexSDK.init.
     */
    public static final String EXTRA_CONFIG_URL = "configUrl";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before the panel is built, so the configuration address is already set.
        DorlebexSDK.init(getIntent().getStringExtra(EXTRA_CONFIG_URL));

        final DorlebexPanelView panel = new DorlebexPanelView(this);
        panel.setPanelLocation(DorlebexPanelView.PANEL_LOCATION.BOTTOM_RIGHT);
        panel.setDorlebexViewListener(new DorlebexPanelListener() {
            @Override
            public void onViewReady() {
                Log.i(TAG, "onViewReady");
                // show waits for onViewReady, so the panel appears only once its page is ready.
                panel.show();
            }

            @Override
            public void onViewClose() {
                Log.i(TAG, "onViewClose");
            }

            @Override
            public void onViewAdded() {
                Log.i(TAG, "onViewAdded");
            }

            @Override
            public void onViewError(String error) {
                Log.e(TAG, "onViewError: " + error);
            }
        });
        // load comes after the location and the listener are set.
        panel.load();
    }
}
