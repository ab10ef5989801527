/*
 * Shows a pulsing shape centred in a container. The constructor replaces the container's children
 * with an IndicatorView and sets up two endless 2500 ms animators that play together.
 * SizeUpdateListener grows the view's layout size from the base width and height, while
 * AlphaUpdateListener fades it from 1 to 0. onDraw compares the view's current size with the base
 * size to paint either a ring or a frame around a base-sized hole. Nothing shows or moves until
 * start() is called.
 */
package io.evdezo.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Region;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import io.evdezo.core.utils.HSLUtils;

import java.util.ArrayList;

public final class LoadingIndicator {

    public final Paint paint;
    public final AnimatorSet animations;
    public final int height;
    public final int width;
    public final IndicatorView indicator;
    public boolean started = false;
    public int style;

    /**
     * Static, so each new indicator resets it for every instance; it holds 20 dp converted to
     * pixels.
     */
    public static float radius;

    public LoadingIndicator(Context context, int indicatorStyle, RelativeLayout container, int width, int height) {
        super();
        radius = HSLUtils.dpToPx(20.0F);
        this.width = width;
        this.height = height;
        this.style = indicatorStyle;
        int color = io.evdezo.viewutils.ViewUtils.withAlpha(0.8F, "#FFFFFF");
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setColor(color);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.animations = new AnimatorSet();
        this.animations.setInterpolator(new AccelerateDecelerateInterpolator());
        ArrayList<Animator> animationList = new ArrayList<>();
        // Clears every existing child so the indicator is the only view in the container.
        container.removeAllViews();
        this.indicator = new IndicatorView(context);
        container.addView(this.indicator, layoutParams);

        // This value is an offset added to the base size, so the view grows from the base size up
        // to the base size plus 40 dp.
        ValueAnimator scaleAnim = ValueAnimator.ofFloat(0f, radius * 2F).setDuration(2500);
        scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnim.addUpdateListener(new SizeUpdateListener(this));
        scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
        animationList.add(scaleAnim);

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(1F, 0f).setDuration(2500);
        alphaAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnim.addUpdateListener(new AlphaUpdateListener(this));
        alphaAnim.setRepeatCount(ValueAnimator.INFINITE);
        animationList.add(alphaAnim);

        this.animations.playTogether(animationList);
    }

    public final void start() {
        // The flag makes repeat calls no-ops, and the view stays invisible until the first call.
        if (!started) {
            this.indicator.setVisibility(View.VISIBLE);
            this.animations.start();
            started = true;
        }
    }

    public final class IndicatorView extends View {
        public IndicatorView(Context context) {
            super(context);
            this.setVisibility(View.INVISIBLE);
            this.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public final void onDraw(Canvas canvas) {
            if (style == 1) {
                // The ring fills the band between the base size and the grown size. For example, a
                // 140 by 140 view with a 100 by 100 base gives outer 70, inner 50 and stroke 20,
                // drawn on radius 60 so it covers 50 to 70.
                float outerCircleRadius = Math.min(getWidth(), getHeight()) / 2f;
                float innerCircleRadius = Math.min(width, height) / 2f;
                float strokeWidth = (outerCircleRadius-innerCircleRadius);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(strokeWidth);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (innerCircleRadius)+strokeWidth/2, paint);
            } else {
                float canvasWidth = getWidth();
                float canvasHeight = getHeight();
                // Centres a base-sized rectangle, which is clipped out so the fill covers only the
                // border around it.
                float left = (canvasWidth - width) / 2;
                float top = (canvasHeight - height) / 2;
                // clipOutRect exists from API 26, so older versions get the same cut from the
                // DIFFERENCE op.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    canvas.clipOutRect(left, top, (width + left), (height + top));
                } else {
                    canvas.clipRect(left, top, (left + width), (top + height), Region.Op.DIFFERENCE);
                }
                canvas.drawRect(0.0F, 0.0F, canvasWidth, canvasHeight, paint);
            }
        }
    }

}
