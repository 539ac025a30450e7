/*
 * Converts between dp, px and sp using the display metrics of the given resources.
 */
package com.dorlebex.sdk.api.general.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

public class Utils {

    public static int dpTOpx(Context context, float dp) {
        // At density 2.0, 16 dp gives 32 px; the cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float getTextSizeSP(Resources resources, float px) {
        // Divides by scaled density, which includes the user's font scale: 42 px at 3.0 gives 14
        // sp.
        return px / resources.getDisplayMetrics().scaledDensity;
    }
}
