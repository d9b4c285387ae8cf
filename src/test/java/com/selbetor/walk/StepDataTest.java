/*
 * Checks StepDatabase's day bookkeeping and SharedPrefs' number handling directly, without any
 * screen. A day starts as the negated first sensor reading, and the next day's insert closes it
 * into a positive count. Missing data has defaults: Integer.MIN_VALUE for an absent day, and 0
 * saved or current steps.
 */
package com.selbetor.walk;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.selbetor.walk.database.StepDatabase;
import com.selbetor.walk.util.CalorieUtils;
import com.selbetor.walk.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StepDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void daysStartAtTheNegatedReadingAndCloseWhenTheNextDayStarts() {
        long today = CalorieUtils.getToday();
        long yesterday = today - 86400000L;
        StepDatabase db = StepDatabase.getInstance(app);
        assertEquals(Integer.MIN_VALUE, db.getSteps(today));
        assertEquals(0, db.getCurrentSteps());
        assertEquals(0, db.getSavedSteps());
        assertEquals(1, db.getDays());

        db.insertNewDay(yesterday, 12000, 10000);
        db.insertNewDay(yesterday, 12500, 10000);
        assertEquals(-12000, db.getSteps(yesterday));

        db.insertNewDay(today, 15000, 10000);
        db.saveCurrentSteps(15400);
        assertEquals(3000, db.getSteps(yesterday));
        assertEquals(-15000, db.getSteps(today));
        assertEquals(15400, db.getCurrentSteps());
        assertEquals(3000, db.getSavedSteps());
        assertEquals(2, db.getDays());
        assertEquals(today, db.getLastEntries(15, "desc").get(0).getDate());
        assertEquals(yesterday, db.getLastEntries(1, "asc").get(0).getDate());
        db.close();
    }

    @Test
    public void numbersStoredAsStringsReadBackAsInts() {
        SharedPrefs.putStringPref(app, "object", CalorieUtils.parseNumber("12000步"));
        assertEquals(12000, SharedPrefs.getIntPref(app, "object", 10000));
        SharedPrefs.putIntPref(app, "objectIndex", 11);
        assertEquals(11, SharedPrefs.getIntPref(app, "objectIndex", 8));
        assertEquals(75, SharedPrefs.getIntPref(app, "stepRange", 75));
    }
}
