package org.eazegraph.lib.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.eazegraph.lib.b.b;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for eazegraph's PieChart: a plain view that draws its slices in their colours, each in
 * proportion to its value. It neither animates, rotates nor writes values into the pie.
 */
public class PieChart extends View {
    private final List<b> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** addPieSlice */
    public void a(b slice) {
        data.add(slice);
        invalidate();
    }

    /** startAnimation: drawn at once */
    public void a() {
        invalidate();
    }

    /** update */
    public void d() {
        invalidate();
    }

    /** clearChart */
    public void e() {
        data.clear();
        invalidate();
    }

    public List<b> getData() {
        return data;
    }

    public void setDrawValueInPie(boolean drawValue) {
    }

    public void setUsePieRotation(boolean rotation) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = 0;
        for (b slice : data) {
            total += slice.getValue();
        }
        int size = Math.min(getWidth(), getHeight());
        oval.set(0, 0, size, size);
        float start = -90;
        for (b slice : data) {
            float sweep = total > 0 ? 360 * slice.getValue() / total : 0;
            paint.setColor(slice.getColor());
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
