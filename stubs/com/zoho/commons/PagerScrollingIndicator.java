/*
 * Stand-in for the chat SDK's carousel page indicator (not served by any registry): one dot per
 * item of the attached list, the page it has settled on filled.
 */
package com.zoho.commons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class PagerScrollingIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView list;
    private final RecyclerView.OnScrollListener onScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            invalidate();
        }
    };

    public PagerScrollingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Follows the list's pages. */
    public void attachToRecyclerView(RecyclerView list) {
        if (this.list != null) this.list.removeOnScrollListener(onScroll);
        this.list = list;
        list.addOnScrollListener(onScroll);
        invalidate();
    }

    /** The page shown, as far as the list has settled. */
    public int getPage() {
        LinearLayoutManager manager = list == null ? null : (LinearLayoutManager) list.getLayoutManager();
        return manager == null ? 0 : Math.max(0, manager.findFirstCompletelyVisibleItemPosition());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        float radius = getHeight() / 4f, step = radius * 4, x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == getPage() ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
