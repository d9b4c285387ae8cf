/*
 * Shows the given colour as a grey-framed square background, nothing more.
 */
package de.j4velin.lib.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the colour picker library's preview button (not served): a framed square filled
 * with the colour it is given.
 */
public class ColorPreviewButton extends View {

    public ColorPreviewButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        GradientDrawable square = new GradientDrawable();
        square.setColor(color);
        square.setStroke(2, Color.GRAY);
        setBackground(square);
    }
}
