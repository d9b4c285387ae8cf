/*
 * A ScrollView over a vertical LinearLayout of fixed-height text rows, sized to show exactly
 * 2×offset+1 rows. setOffset must come before setItems, which pads the list. Lifting a finger
 * starts settleCheck, which polls until scrolling stops, snaps to a row and calls the listener.
 * Two lines drawn over the content frame the middle row.
 */
package com.selbetor.walk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text rows: offset empty rows above and below the middle one, which holds the
 * selection. When the user lets go and the wheel settles, it snaps to a row and reports it.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private final LinearLayout rows;
    private final int itemHeight;
    private final Paint divider = new Paint();
    private int offset;
    private List<String> items = new ArrayList<>();
    private OnWheelViewListener listener;
    /**
     * Scroll position seen at the previous check; an unchanged value means the fling has ended.
     */
    private int lastScrollY;

    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                // Still moving, so check again in 50 ms.
                postDelayed(this, 50);
                return;
            }
            // Rounds to the nearest row. Example: with 120 px rows and scrollY 290, the ratio is
            // 2.42, giving position 2 and a scroll to 240; the middle row then shows items index 2
            // + offset, the third real entry.
            int position = Math.round((float) getScrollY() / itemHeight);
            smoothScrollTo(0, position * itemHeight);
            if (listener != null) {
                listener.onSelected(position + offset, items.get(position + offset));
            }
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        // 40 dp in pixels, for example 120 at density 3.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
        divider.setColor(Color.GRAY);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /**
     * Read by setItems for the padding and by onMeasure for the height, so set it first.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /** The rows, with offset empty rows before and after them. */
    public void setItems(List<String> list) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        items.addAll(list);
        for (int i = 0; i < offset; i++) {
            items.add("");
        }
        rows.removeAllViews();
        for (String item : items) {
            TextView row = new TextView(getContext());
            row.setText(item);
            row.setGravity(Gravity.CENTER);
            rows.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    /** Shows the item at position in the middle row, without reporting it. */
    public void setSeletion(final int position) {
        // Posted so that it runs after layout has sized the rows.
        post(new Runnable() {
            @Override
            public void run() {
                // Scrolling down position rows puts items[position + offset] in the middle, so
                // position indexes the list given to setItems.
                scrollTo(0, position * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: offset 2 gives 5 rows, which is 600 px at 120 px a row.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            lastScrollY = getScrollY();
            // Drops a pending check so that only one poll runs per finger lift.
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Adding the scroll offset keeps the lines still on screen while the content moves beneath
        // them.
        int top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, divider);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, divider);
    }
}
