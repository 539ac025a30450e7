/*
 * Plays a short press effect on a view and passes the animation's start and end on to a listener,
 * so the caller can act once the press has finished.
 */
package com.dorlebex.sdk.api.general.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class GenAnimator {

    private static final float CLICK_SCALE = 0.9f;

    public interface ViewAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /**
     * A press: the view shrinks a little and comes back within durationMillis.
     */
    public static void clickItemAnimation(View view, int durationMillis, final ViewAnimationListener listener) {
        // The keyframes 1 → 0.9 → 1 on both axes shrink the view to 90% halfway through
        // durationMillis and return it to full size at the end.
        ObjectAnimator press = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, CLICK_SCALE, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, CLICK_SCALE, 1f));
        press.setDuration(durationMillis);
        // Both callbacks call the listener without a null check, so callers must pass one.
        press.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator also sends onAnimationEnd after a cancel, so the listener hears the end
                // either way.
                listener.onAnimationEnd();
            }
        });
        press.start();
    }
}
