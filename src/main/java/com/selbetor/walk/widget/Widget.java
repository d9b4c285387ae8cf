/*
 * Defines the home-screen step widget. onUpdate does not draw anything itself; it enqueues
 * WidgetUpdateService, which computes the count and calls buildViews once per placed widget.
 * buildViews reads per-widget colours from the "Widgets" preferences under "color_<id>" and
 * "background_<id>", the keys WidgetConfig writes, so each widget instance can look different.
 */
package com.selbetor.walk.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.RemoteViews;

import com.selbetor.walk.R;
import com.selbetor.walk.ui.Bottom_activity;

/**
 * Widget showing the current step-count
 */
public class Widget extends AppWidgetProvider {

    static RemoteViews buildViews(int appWidgetId, Context context, int steps) {
        SharedPreferences p =
                context.getSharedPreferences("Widgets", Context.MODE_PRIVATE);
        Intent i = new Intent(context, Bottom_activity.class);
        // Using the widget id as the request code keeps a separate PendingIntent for each widget
        // instead of one shared by all.
        PendingIntent pi = PendingIntent.getActivity(context, appWidgetId, i, 0);
        RemoteViews v = new RemoteViews(context.getPackageName(), R.layout.widget);
        v.setOnClickPendingIntent(R.id.widget, pi);
        // The same stored colour is applied to both text views, white by default.
        v.setTextColor(R.id.widgetsteps, p.getInt("color_" + appWidgetId, Color.WHITE));
        v.setTextViewText(R.id.widgetsteps, String.valueOf(steps));
        v.setTextColor(R.id.widgettext, p.getInt("color_" + appWidgetId, Color.WHITE));
        // RemoteViews calls setBackgroundColor by name; the default 0 is a fully transparent ARGB
        // colour.
        v.setInt(R.id.widget, "setBackgroundColor", p.getInt("background_" + appWidgetId, 0));
        return v;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdateService.requestUpdate(context);
    }
}
