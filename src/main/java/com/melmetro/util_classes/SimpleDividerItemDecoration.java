/*
 * Draws a line one dp high under each list row. getItemOffsets reserves mHeight pixels below every
 * item, and onDraw paints that gap between the list's left and right padding.
 */
package com.melmetro.util_classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A 1 dp grey line under each row.
 */
public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public SimpleDividerItemDecoration(Context context) {
        // 1 dp rounded to whole pixels: at density 2.75 this is round(2.75) = 3 px.
        mHeight = Math.round(context.getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Only children currently laid out get a line, drawn in the gap just below each one's
            // bottom.
            int top = parent.getChildAt(i).getBottom();
            c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mHeight, mPaint);
        }
    }
}
