/*
 * Asset-based view whose constructors all route through init, giving it a blue background.
 */
package com.dorlebex.sdk.api.ui_views.new_dorlebex_panel.internal_views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.dorlebex.sdk.api.ui_views.parental_lock.AssetView;

public class ParentalLockView  extends AssetView {

    public ParentalLockView(Context context) {
        super(context);
        init();
    }

    public ParentalLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParentalLockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        layout();
    }
    /**
     * Called once per construction. Any later background change replaces the blue.
     */
    private void layout(){

        setBackgroundColor(Color.BLUE);

    }

}
