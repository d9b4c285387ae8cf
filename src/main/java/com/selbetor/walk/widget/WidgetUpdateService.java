/*
 * Redraws every placed step widget in the background. requestUpdate enqueues work under the fixed
 * job id 42, and JobIntentService requires one id per service class. Each run computes today's
 * total as the in-progress count plus the steps stored for today, floored at zero, then pushes a
 * fresh view from Widget.buildViews to each widget id. With no widgets placed, the loop does
 * nothing.
 */
package com.selbetor.walk.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.selbetor.walk.database.StepDatabase;
import com.selbetor.walk.util.CalorieUtils;

/**
 * Update the step-widget
 */
public class WidgetUpdateService extends JobIntentService {


    /**
     * Request an update of all step widgets on the home-screen
     *
     * @param context the current context
     */
    public static void requestUpdate(Context context) {
        enqueueWork(context, WidgetUpdateService.class, 42, new Intent());
    }

    @Override
    protected void onHandleWork(Intent intent) {
        StepDatabase db = StepDatabase.getInstance(this);
        int steps = Math.max(db.getCurrentSteps() + db.getSteps(CalorieUtils.getToday()), 0);
        // The database is closed before the widget work, so it is not held open during the
        // RemoteViews updates.
        db.close();

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds =
                appWidgetManager.getAppWidgetIds(new ComponentName(this, Widget.class));

        // Every widget gets the same step count; only its colours differ.
        for (int appWidgetId : appWidgetIds)
            appWidgetManager
                    .updateAppWidget(appWidgetId, Widget.buildViews(appWidgetId, this, steps));

    }


}
