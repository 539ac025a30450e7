/*
 * Reads the screen's pixel size, size class and orientation from the window manager and the
 * resource configuration.
 */
package com.dorlebex.sdk.api.general.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils {

    /**
     * The screen's size in pixels, or (-1, -1) when it can't be read.
     */
    public static Point getScreenSize(Context context, boolean realSize) {
        // The (-1, -1) default survives when no WindowManager is returned.
        Point size = new Point(-1, -1);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            // getRealSize includes system decorations such as the navigation bar, while getSize
            // gives only the area available to the app.
            if (realSize) {
                display.getRealSize(size);
            } else {
                display.getSize(size);
            }
        }
        return size;
    }

    public static int getScreenCategory(Context context) {
        // The mask keeps only the size bits, so the result compares against the
        // Configuration.SCREENLAYOUT_SIZE_* constants.
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static int getScreenOrientation(Context context) {
        // The result is one of the Configuration.ORIENTATION_* constants.
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The screen's width when width is true, else its height.
     */
    public static int getScreenDimension(Activity activity, boolean width) {
        // Uses the app-usable size rather than the real size; it yields -1 when the size can't be
        // read.
        Point size = getScreenSize(activity, false);
        return width ? size.x : size.y;
    }
}
