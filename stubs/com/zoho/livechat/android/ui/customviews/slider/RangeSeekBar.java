/*
 * Stand-in for the chat SDK's range seek bar (not served by any registry): a track with one tick
 * per label and one thumb (mode 1) or two (mode 2) that snap to the ticks; its values are the
 * labels under the thumbs. Indicator mode 1 shows each thumb's label above it.
 */
package com.zoho.livechat.android.ui.customviews.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class RangeSeekBar extends View {
    /** Told the labels under the thumbs on each change. */
    public interface OnRangeChangeListener {
        void onRangeChanged(ArrayList<String> values);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private CharSequence[] ticks = new CharSequence[0];
    private int mode = 1, interval, indicatorMode, indicatorColor = Color.GRAY;
    private int trackColor = Color.LTGRAY, activeColor = Color.DKGRAY, dotColor = Color.GRAY, dotColorLight = Color.WHITE;
    private int progressHeight = (int) (4 * density);
    private Drawable thumb;
    /** The tick index of each thumb; the second is used in range mode. */
    private final int[] at = new int[2];
    private int dragged = -1;
    private OnRangeChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * density);
    }

    public void setSeekBarMode(int mode) {
        this.mode = mode;
        reset();
    }

    public void setTickMarkTextArray(CharSequence[] ticks) {
        this.ticks = ticks == null ? new CharSequence[0] : ticks;
        reset();
    }

    public void setRangeInterval(int interval) {
        this.interval = interval;
    }

    public void setIndicatorShowMode(int mode) {
        indicatorMode = mode;
        invalidate();
    }

    public void setIndicatorBackgroundColor(int color) {
        indicatorColor = color;
    }

    /** The track's colour and the colour of its part between the start (or the first thumb) and the thumb. */
    public void setProgressColor(int trackColor, int activeColor) {
        this.trackColor = trackColor;
        this.activeColor = activeColor;
        invalidate();
    }

    public void setDotColor(int color) {
        dotColor = color;
    }

    public void setDotColorLight(int color) {
        dotColorLight = color;
    }

    public void setProgressHeight(int height) {
        progressHeight = height;
        requestLayout();
    }

    public void setThumbDrawable(Drawable thumb) {
        this.thumb = thumb;
        requestLayout();
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        this.listener = listener;
    }

    public ArrayList<String> getValues() {
        ArrayList<String> values = new ArrayList<>();
        if (ticks.length == 0) return values;
        for (int i = 0; i < mode; i++) values.add(String.valueOf(ticks[at[i]]));
        return values;
    }

    /** Moves the thumb to the tick, keeping the range's thumbs at least the interval apart. */
    private void moveThumb(int thumb, int tick) {
        int last = ticks.length - 1;
        if (mode == 2) tick = thumb == 0 ? Math.min(tick, at[1] - interval) : Math.max(tick, at[0] + interval);
        tick = Math.max(0, Math.min(last, tick));
        if (tick == at[thumb]) return;
        at[thumb] = tick;
        invalidate();
        if (listener != null) listener.onRangeChanged(getValues());
    }

    private void reset() {
        at[0] = 0;
        at[1] = Math.max(0, ticks.length - 1);
        invalidate();
    }

    private int thumbSize() {
        return thumb != null && thumb.getIntrinsicWidth() > 0 ? thumb.getIntrinsicWidth() : (int) (20 * density);
    }

    private float xOf(int tick) {
        float start = getPaddingLeft() + thumbSize() / 2f;
        float width = getWidth() - getPaddingRight() - thumbSize() / 2f - start;
        return ticks.length < 2 ? start : start + width * tick / (ticks.length - 1);
    }

    private float trackY() {
        return getHeight() - getPaddingBottom() - thumbSize() / 2f;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int height = getPaddingTop() + getPaddingBottom() + thumbSize() + (indicatorMode == 1 ? (int) (22 * density) : 0);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec), resolveSize(height, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = trackY();
        float from = mode == 2 ? xOf(at[0]) : xOf(0), to = xOf(at[mode - 1]);
        paint.setStrokeWidth(progressHeight);
        paint.setColor(trackColor);
        canvas.drawLine(xOf(0), y, xOf(Math.max(0, ticks.length - 1)), y, paint);
        paint.setColor(activeColor);
        canvas.drawLine(from, y, to, y, paint);
        for (int i = 0; i < ticks.length; i++) {
            paint.setColor(xOf(i) >= from && xOf(i) <= to ? dotColorLight : dotColor);
            canvas.drawCircle(xOf(i), y, progressHeight / 2f, paint);
        }
        if (ticks.length == 0) return;
        int half = thumbSize() / 2;
        for (int i = 0; i < mode; i++) {
            int x = (int) xOf(at[i]);
            if (thumb != null) {
                thumb.setBounds(x - half, (int) y - half, x + half, (int) y + half);
                thumb.draw(canvas);
            }
            if (indicatorMode == 1) {
                String label = String.valueOf(ticks[at[i]]);
                float w = paint.measureText(label) + 8 * density;
                float bottom = y - half - 2 * density;
                paint.setColor(indicatorColor);
                canvas.drawRoundRect(x - w / 2, bottom - 18 * density, x + w / 2, bottom, 4 * density, 4 * density, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(label, x - w / 2 + 4 * density, bottom - 5 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ticks.length == 0) return false;
        int nearest = 0;
        for (int i = 1; i < ticks.length; i++) {
            if (Math.abs(xOf(i) - event.getX()) < Math.abs(xOf(nearest) - event.getX())) nearest = i;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragged = mode == 2 && Math.abs(at[1] - nearest) < Math.abs(at[0] - nearest) ? 1 : 0;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (dragged >= 0) moveThumb(dragged, nearest);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) dragged = -1;
        return true;
    }
}
