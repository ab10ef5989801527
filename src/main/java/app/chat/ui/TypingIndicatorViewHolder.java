/*
 * Animates three dots in a staggered pulse to show that the other side is typing. The constructor
 * gives the three dots one shared oval background; in right-to-left layouts it also sets the label
 * to a capitalized typing string. Each bindMessage cancels any running animation and builds a
 * fresh set that restarts itself whenever it ends. stopAnimation breaks that loop and returns the
 * dots to normal size.
 */
package app.chat.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;

import app.chat.drawable.ColorUtils;

import model.ChatMessage;

import res.StringRes;
import res.ViewIds;

public class TypingIndicatorViewHolder extends BaseMessageHolder {

    public View firstDot;
    public View secondDot;
    public View thirdDot;
    public TextView label;
    /**
     * Holds the looping set from the latest bind. It is null until the first bind, so
     * stopAnimation needs a bind to have run first.
     */
    public AnimatorSet animatorSet;

    public TypingIndicatorViewHolder(View view, boolean isVisitor) {
        super(view, isVisitor);
        firstDot = view.findViewById(ViewIds.TYPING_DOT_1);
        secondDot = view.findViewById(ViewIds.TYPING_DOT_2);
        thirdDot = view.findViewById(ViewIds.TYPING_DOT_3);
        GradientDrawable gradientDrawable = ColorUtils.createBackground(GradientDrawable.OVAL,
                ColorUtils.getColor(firstDot.getContext(), android.R.attr.textColorTertiary));
        firstDot.setBackground(gradientDrawable);
        secondDot.setBackground(gradientDrawable);
        thirdDot.setBackground(gradientDrawable);

        // substring(0,1) needs the typing string to have at least one character.
        if (ColorUtils.getLayoutDirection(firstDot.getContext()) == View.LAYOUT_DIRECTION_RTL) {
            label = view.findViewById(ViewIds.TYPING_TEXT);
            String typingLabel = label.getContext().getResources().getString(StringRes.TYPING_LABEL);
            String capitalized = typingLabel.substring(0,1).toUpperCase() + typingLabel.substring(1);
            label.setText(capitalized);
        }
    }

    @Override
    public void bindMessage(SalesIQChat chat, ChatMessage message) {
        super.bindMessage(chat, message);
        // Cancelling first stops two restart loops from driving the same dots after a rebind.
        if (animatorSet != null && animatorSet.isRunning()) {
            stopAnimation();
        }
        ObjectAnimator scaleX0 = ObjectAnimator.ofFloat(firstDot, "scaleX", 1f, 1.6f, 1f);
        ObjectAnimator scaleY0 = ObjectAnimator.ofFloat(firstDot, "scaleY", 1f, 1.6f, 1f);
        AnimatorSet animatorSet1 = new AnimatorSet();
        animatorSet1.playTogether(scaleX0, scaleY0);

        ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(secondDot, "scaleX", 1f, 1.6f, 1f);
        ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(secondDot, "scaleY", 1f, 1.6f, 1f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        animatorSet2.playTogether(scaleX1, scaleY1);
        animatorSet2.setStartDelay(250);

        ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(thirdDot, "scaleX", 1f, 1.6f, 1f);
        ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(thirdDot, "scaleY", 1f, 1.6f, 1f);
        AnimatorSet animatorSet3 = new AnimatorSet();
        animatorSet3.playTogether(scaleX2, scaleY2);
        animatorSet3.setStartDelay(500);

        // The outer set's 500ms duration and interpolator apply to every child animation, so each
        // dot grows to 1.6 times its size and back in 500ms. With the 250ms and 500ms delays, the
        // third dot finishes at 1000ms, and then onAnimationEnd restarts the whole cycle.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorSet1, animatorSet2, animatorSet3);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.setDuration(500);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting on end keeps the dots looping
                animatorSet.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void stopAnimation() {
        // Without its listener the cancel cannot restart the set through onAnimationEnd.
        animatorSet.removeAllListeners();
        animatorSet.cancel();
        // Cancelling leaves each dot at whatever scale it had reached, so each one is set back to
        // 1 here.
        firstDot.setScaleX(1);
        firstDot.setScaleY(1);
        secondDot.setScaleX(1);
        secondDot.setScaleY(1);
        thirdDot.setScaleX(1);
        thirdDot.setScaleY(1);
    }
}
