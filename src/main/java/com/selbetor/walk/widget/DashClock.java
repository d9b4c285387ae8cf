package com.selbetor.walk.widget;

import android.content.Intent;

import com.a.a.a.a.a.b;
import com.selbetor.walk.R;
import com.selbetor.walk.database.StepDatabase;
import com.selbetor.walk.ui.Bottom_activity;
import com.selbetor.walk.ui.OverviewFragment;
import com.selbetor.walk.util.CalorieUtils;

/**
 * DashClock extension which shows the current step-count.
 */
public class DashClock extends com.a.a.a.a.a.a_2 {

    @Override
    protected void a(int reason) {
        b ed = new b();

        StepDatabase db = StepDatabase.getInstance(this);
        int steps;

        // The current counter plus today's stored total. A negative sum is clamped to 0.
        steps = Math.max(db.getCurrentSteps() + db.getSteps(CalorieUtils.getToday()), 0);
        ed.a(true).a(OverviewFragment.numberFormat.format(steps)).a(R.drawable.ic_dashclock);
        ed.a(new Intent(this, Bottom_activity.class));
        // Closed before publishing, since only the computed number is needed.
        db.close();
        a(ed);
    }


}
