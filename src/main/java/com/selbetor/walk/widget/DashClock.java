/*
 * Answers each DashClock update request with today's step count. The count is the in-progress
 * value plus the steps stored for today, never below zero, formatted with OverviewFragment's
 * number format. Tapping the entry opens Bottom_activity.
 */
package com.selbetor.walk.widget;

import android.content.Intent;

import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;
import com.selbetor.walk.R;
import com.selbetor.walk.database.StepDatabase;
import com.selbetor.walk.ui.Bottom_activity;
import com.selbetor.walk.ui.OverviewFragment;
import com.selbetor.walk.util.CalorieUtils;

/**
 * DashClock extension which shows the current step-count.
 */
public class DashClock extends DashClockExtension {

    @Override
    protected void onUpdateData(int reason) {
        ExtensionData ed = new ExtensionData();

        StepDatabase db = StepDatabase.getInstance(this);
        int steps;

        // Clamped with Math.max so a negative sum of the two values shows as 0.
        steps = Math.max(db.getCurrentSteps() + db.getSteps(CalorieUtils.getToday()), 0);
        ed.visible(true).status(OverviewFragment.numberFormat.format(steps)).icon(R.drawable.ic_dashclock);
        ed.clickIntent(new Intent(this, Bottom_activity.class));
        // Closed once both values are read, before the data is handed to DashClock.
        db.close();
        publishUpdate(ed);
    }


}
