// Stand-in for HoloGraphLibrary's com.holographlibrary.PieGraph, written for this project from the
// app's callers (own code, not the library's).
package com.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring (or pie) chart: each slice takes a share of the circle in proportion to its value, in the
 * order added, clockwise from the top.
 */
public class PieGraph extends View {

    private final List<PieSlice> slices = new ArrayList<PieSlice>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF outerRect = new RectF();
    private final RectF innerRect = new RectF();
    /** Inner radius as a share of the outer one, out of 255: 0 draws a full pie. */
    private int innerCircleRatio;
    /** Gap between two slices, in degrees. */
    private int padding;

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setInnerCircleRatio(int innerCircleRatio) {
        this.innerCircleRatio = innerCircleRatio;
        invalidate();
    }

    public void setPadding(int padding) {
        this.padding = padding;
        invalidate();
    }

    /**
     * The slice is read when the graph draws, so values set on it after adding show too.
     */
    public void addSlice(PieSlice slice) {
        slices.add(slice);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float total = 0;
        for (PieSlice slice : slices) {
            total += slice.getValue();
        }
        if (total <= 0) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float innerRadius = radius * innerCircleRatio / 255f;
        outerRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        innerRect.set(centerX - innerRadius, centerY - innerRadius, centerX + innerRadius, centerY + innerRadius);

        float startAngle = 270;
        for (PieSlice slice : slices) {
            float sweep = 360 * slice.getValue() / total;
            float drawnSweep = sweep - padding;
            if (drawnSweep > 0) {
                path.reset();
                path.arcTo(outerRect, startAngle + padding / 2f, drawnSweep);
                path.arcTo(innerRect, startAngle + padding / 2f + drawnSweep, -drawnSweep);
                path.close();
                paint.setColor(slice.getColor());
                canvas.drawPath(path, paint);
            }
            startAngle += sweep;
        }
    }
}
