/*
 * Configures a newly placed step widget: it takes the widget id from the launch extras and lets
 * the user pick text and background colours with a ColorPickerDialog. Each pick is saved right
 * away to the "Widgets" preferences as "color_<id>" or "background_<id>", which Widget.buildViews
 * reads. The OK result is set in onCreate before any choice, so leaving without picking still
 * keeps the widget with default colours. Leaving the screen triggers onPause, which asks
 * WidgetUpdateService to redraw all widgets with the saved colours. Without extras the activity
 * closes at once.
 */
package com.selbetor.walk.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.selbetor.walk.R;

import de.j4velin.lib.colorpicker.ColorPreviewButton;
import de.j4velin.lib.colorpicker.ColorPickerDialog;

public class WidgetConfig extends Activity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance; onCreate sets it and the colour callback reads it
     * to build the preference key.
     */
    private static int appWidgetId;

    @Override
    public void onClick(final View view) {
        // The button's tag holds the last colour picked in this session; before any pick the
        // dialog starts at white, even for the background button, which shows transparent.
        ColorPickerDialog cd = new ColorPickerDialog(this, findViewById(view.getId()).getTag() != null ? (Integer) findViewById(view.getId()).getTag() : Color.WHITE);
        cd.setAlphaSliderVisible(true);
        cd.setHexValueEnabled(true);
        cd.setOnColorChangedListener(new ColorPickerDialog.OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                ((ColorPreviewButton) view).setColor(color);
                view.setTag(color);
                getSharedPreferences("Widgets", Context.MODE_PRIVATE).edit()
                        .putInt((view.getId() == R.id.bgcolor
                                ? "background"
                                : "color") + "_" + appWidgetId, color)
                        .apply();
            }
        });
        cd.show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            setContentView(R.layout.widgetconfig);
            ColorPreviewButton b = (ColorPreviewButton) findViewById(R.id.textcolor);
            b.setOnClickListener(this);
            b.setColor(Color.WHITE);
            b = (ColorPreviewButton) findViewById(R.id.bgcolor);
            b.setOnClickListener(this);
            b.setColor(Color.TRANSPARENT);
            // Falls back to 0 when the id extra is missing.
            appWidgetId =
                    extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, resultValue);
        } else this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Refreshes the widgets whenever the screen loses focus, so saved colours show without
        // waiting for the next scheduled update.
        WidgetUpdateService.requestUpdate(this);
    }
}
