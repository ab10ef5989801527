/*
 * Stand-in for the chat SDK's progress ring (not served by any registry): a ring in one colour that
 * spins while indeterminate and otherwise fills to its progress (0-100).
 */
package com.zoho.livechat.android.ui.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private boolean indeterminate;
    private int progress;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Whether it spins. */
    public boolean isIndeterminate() {
        return indeterminate;
    }

    /** Stops the spin. */
    public void stopAnimation() {
        setIndeterminate(false);
    }

    public void setIndeterminate(boolean indeterminate) {
        this.indeterminate = indeterminate;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        if (indeterminate) {
            canvas.drawArc(ring, SystemClock.uptimeMillis() % 1000 * 0.36f, 90, false, paint);
            postInvalidateOnAnimation();
        } else {
            canvas.drawArc(ring, -90, progress * 3.6f, false, paint);
        }
    }
}
