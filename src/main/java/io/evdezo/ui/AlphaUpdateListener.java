/*
 * Pushes each frame of a float animator into the alpha of the owning LoadingIndicator's view, then
 * asks that view to redraw and re-layout.
 */
package io.evdezo.ui;

import android.animation.ValueAnimator;

public final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    public final LoadingIndicator owner;

    public AlphaUpdateListener(LoadingIndicator owner) {
        this.owner = owner;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast holds because the animator feeding this listener is built with ofFloat.
        float alpha = (float) valueAnimator.getAnimatedValue();
        owner.indicator.setAlpha(alpha);
        owner.indicator.invalidate();
        owner.indicator.requestLayout();
    }
}
