/*
 * Checks that the parental gate passes only the exact product, in three rounds on one activity:
 * the right answer, the answer plus one, and empty input. Each round reads the factors back from
 * the dialog's message, types an answer and presses OK. It then idles the main looper so the
 * dismiss callback arrives. The listener must have heard exactly the pass result followed by
 * "closed".
 */
package com.dorlebex.sdk.api.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class ParentalLockDialogTest {

    @Test
    public void gatePassesOnlyTheRightAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // kind 0 types the right product, 1 types the product plus one, and 2 leaves the field
        // empty.
        for (int kind = 0; kind < 3; kind++) {
            // A fresh list per round keeps each round's assertion to its own dialog's callbacks.
            final List<String> heard = new ArrayList<>();
            ParentalLockDialog.startParentalDialog(activity, false, 0.5f, 0.5f, new ParentalLockDialog.IOnParentalDialogListener() {
                @Override
                public void onCloseDialog() {
                    heard.add("closed");
                }

                @Override
                public void onInputPass(boolean isCorrectPass) {
                    heard.add("pass " + isCorrectPass);
                }
            });
            // Each round shows a new dialog, so the latest one is the one just opened.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // The gate was opened with cancelable false, and this checks that the flag reached the
            // dialog.
            assertFalse(shadowOf(dialog).isCancelable());
            // The pattern uses the same × sign as the question text, so it captures both factors.
            Matcher question = Pattern.compile("(\\d+) × (\\d+)").matcher(shadowOf(dialog).getMessage());
            assertTrue(question.find());
            // For 7 × 12, the right answer is 84 and the wrong one is 85.
            int right = Integer.parseInt(question.group(1)) * Integer.parseInt(question.group(2));
            String[] answers = {String.valueOf(right), String.valueOf(right + 1), ""};
            ((EditText) shadowOf(dialog).getView()).setText(answers[kind]);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The dialog delivers its dismiss listener through a posted message, so "closed" is
            // recorded only after the looper idles.
            shadowOf(Looper.getMainLooper()).idle();
            // Round 0 expects ["pass true", "closed"]; rounds 1 and 2 expect ["pass false",
            // "closed"].
            assertEquals(Arrays.asList("pass " + (kind == 0), "closed"), heard);
        }
    }
}
