package com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views;

import android.content.Context;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

/**
 * The logo in the panel's footer.
 */
public class LogoView extends AssetView {

    public LogoView(Context context) {
        super(context);
    }
}
