/*
 * Stand-in for the chat SDK's zoomable image (not served by any registry): the image fitted to the
 * view through its matrix, zoomed by pinching (1x to 4x) or a double tap (1x / 2x), moved by
 * dragging while zoomed; a single tap sends the local broadcast "201" (the viewer's bars toggle).
 */
package com.zoho.livechat.android.ui.customviews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ZoomableImageView extends AppCompatImageView {
    private float zoom = 1f, dx, dy;
    private final ScaleGestureDetector pinch;
    private final GestureDetector taps;

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pinch = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(zoom * detector.getScaleFactor());
                return true;
            }
        });
        taps = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("201"));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomTo(zoom > 1f ? 1f : 2f);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (zoom == 1f) return false;
                dx -= distanceX;
                dy -= distanceY;
                fit();
                return true;
            }
        });
    }

    /** Back to the whole image, fitted and centred. */
    public void resetZoom() {
        zoomTo(1f);
    }

    private void zoomTo(float value) {
        zoom = Math.max(1f, Math.min(4f, value));
        if (zoom == 1f) dx = dy = 0;
        fit();
    }

    private void fit() {
        Drawable image = getDrawable();
        if (image == null || getWidth() == 0 || image.getIntrinsicWidth() <= 0) return;
        float w = image.getIntrinsicWidth(), h = image.getIntrinsicHeight();
        float scale = Math.min(getWidth() / w, getHeight() / h) * zoom;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - w * scale) / 2 + dx, (getHeight() - h * scale) / 2 + dy);
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        pinch.onTouchEvent(event);
        taps.onTouchEvent(event);
        return true;
    }
}
