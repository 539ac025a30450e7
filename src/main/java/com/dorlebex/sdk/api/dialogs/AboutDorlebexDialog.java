package com.dorlebex.sdk.api.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.WindowManager;

import com.dorlebex.sdk.api.general.utils.ScreenUtils;

/**
 * Tells the user where the panel's recommendations come from.
 */
public class AboutDorlebexDialog {

    private static final String TITLE = "About DORLEBEX";
    private static final String MESSAGE = "The recommendations in this panel are chosen for you by DORLEBEX.";
    private static final String CLOSE_BUTTON = "Close";

    private final Activity mActivity;
    private final int[] mPopLocation;

    /**
     * @param popLocation the dialog's centre on the screen, in pixels
     */
    public AboutDorlebexDialog(Activity activity, int[] popLocation) {
        mActivity = activity;
        mPopLocation = popLocation;
    }

    public void openDialog() {
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setTitle(TITLE)
                .setMessage(MESSAGE)
                .setPositiveButton(CLOSE_BUTTON, null)
                .create();
        placeWindow(mActivity, dialog, mPopLocation[0], mPopLocation[1]);
        dialog.show();
    }

    /**
     * Centres the dialog's window on (x, y): a dialog window's gravity is centre, so its x and y
     * are offsets from the screen's centre.
     */
    static void placeWindow(Activity activity, AlertDialog dialog, int x, int y) {
        WindowManager.LayoutParams windowParams = dialog.getWindow().getAttributes();
        windowParams.x = x - ScreenUtils.getScreenDimension(activity, true) / 2;
        windowParams.y = y - ScreenUtils.getScreenDimension(activity, false) / 2;
        dialog.getWindow().setAttributes(windowParams);
    }
}
