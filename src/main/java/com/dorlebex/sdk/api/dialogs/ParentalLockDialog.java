/*
 * Builds a multiplication question from two random factors and shows it in an AlertDialog with a
 * number field. Pressing OK tells the listener whether the typed product is right. Any dismissal,
 * including the one that follows OK, then reports onCloseDialog, so an OK press gives onInputPass
 * and then onCloseDialog, in that order. The window is positioned from fractions of the screen
 * size through AboutDorlebexDialog.placeWindow.
 */
package com.dorlebex.sdk.api.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.dorlebex.sdk.api.general.utils.ScreenUtils;

import java.util.Random;

/**
 * A parental gate: a product of two numbers that a grown-up can work out and a child hardly can.
 */
public class ParentalLockDialog {

    private static final String TITLE = "Ask a grown-up";
    private static final String QUESTION = "How much is %d × %d?";
    private static final String OK_BUTTON = "OK";
    /**
     * Both factors are drawn from 6 to 19 inclusive, so products run from 36 to 361.
     */
    private static final int MIN_FACTOR = 6;
    private static final int MAX_FACTOR = 19;

    public interface IOnParentalDialogListener {
        void onCloseDialog();

        void onInputPass(boolean isCorrectPass);
    }

    /**
     * OK reports whether the answer is right; closing the dialog, after OK too, reports
     * onCloseDialog. The window is centred at xPercent, yPercent of the screen.
     */
    public static void startParentalDialog(Activity activity, boolean cancelable, float xPercent, float yPercent,
                                           final IOnParentalDialogListener listener) {
        Random random = new Random();
        // nextInt(19 - 6 + 1) = nextInt(14) yields 0 to 13, which the shift turns into 6 to 19: a
        // draw of 0 gives 6 and a draw of 13 gives 19.
        int first = MIN_FACTOR + random.nextInt(MAX_FACTOR - MIN_FACTOR + 1);
        int second = MIN_FACTOR + random.nextInt(MAX_FACTOR - MIN_FACTOR + 1);
        // The answer is kept as text because the check compares strings: " 84 " passes after the
        // trim, but "084" does not equal "84".
        final String answer = String.valueOf(first * second);

        final EditText answerInput = new EditText(activity);
        // A number input class asks for a numeric keyboard, so the answer is typed as digits.
        answerInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(TITLE)
                .setMessage(String.format(QUESTION, first, second))
                .setView(answerInput)
                .setCancelable(cancelable)
                .setPositiveButton(OK_BUTTON, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // Empty input becomes "", which never equals a product, so it reports
                        // false.
                        listener.onInputPass(answer.equals(answerInput.getText().toString().trim()));
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // The OK button dismisses the dialog after its click listener has run, so
                        // this always comes after onInputPass.
                        listener.onCloseDialog();
                    }
                })
                .create();
        // The fractions become pixels here: xPercent 0.5 on a screen 1080 px wide gives x = 540,
        // which placeWindow turns into an offset of 540 - 540 = 0, i.e. centred.
        AboutDorlebexDialog.placeWindow(activity, dialog,
                (int) (ScreenUtils.getScreenDimension(activity, true) * xPercent),
                (int) (ScreenUtils.getScreenDimension(activity, false) * yPercent));
        dialog.show();
    }
}
