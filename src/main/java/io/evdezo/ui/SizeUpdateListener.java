/*
 * Grows the owning LoadingIndicator's view by each animated float, adding it to the base width and
 * height stored on the owner.
 */
package io.evdezo.ui;

import android.animation.ValueAnimator;

public final class SizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final LoadingIndicator owner;

    public SizeUpdateListener(LoadingIndicator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float size = (float) valueAnimator.getAnimatedValue();
        // The sum is truncated to int, so a base of 100 and a value of 40.7 give 140.
        owner.indicator.getLayoutParams().width  = (int) (owner.width  + size);

        owner.indicator.getLayoutParams().height = (int) (owner.height + size);

        owner.indicator.invalidate();
        // New layout params only take effect after a layout pass.
        owner.indicator.requestLayout();
    }
}
