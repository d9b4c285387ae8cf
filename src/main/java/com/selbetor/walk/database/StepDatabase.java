/*
 * Stores daily step counts in one SQLite table behind a shared, reference-counted helper.
 * getInstance and close bracket each use, insertNewDay and saveCurrentSteps record counter
 * readings, and the query methods read them back through queryInt or a cursor. While a day is
 * today, its count is its stored value plus the current reading; once a later day has begun, its
 * stored value alone is the count.
 */
package com.selbetor.walk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbetor.walk.util.CalorieUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One row a day (local midnight in ms). A day's row starts at the negated counter reading, so
 * adding the current reading gives the day's steps; when the next day starts, the reading is added
 * to the latest earlier day, which then holds that day's steps. The row dated -1 keeps the last
 * counter reading.
 */
public class StepDatabase extends SQLiteOpenHelper {

    private static final String TABLE = "steps";
    /**
     * Date key of the row holding the last counter reading; it is negative, so every "date > 0"
     * query skips it.
     */
    private static final long CURRENT = -1;

    private static StepDatabase instance;
    /**
     * Number of getInstance calls not yet matched by close.
     */
    private static int openCount;

    private StepDatabase(Context context) {
        super(context, "steps.db", null, 1);
    }

    /** Each call is matched by one close(); the database closes with the last. */
    public static synchronized StepDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new StepDatabase(context.getApplicationContext());
        }
        openCount++;
        return instance;
    }

    @Override
    public void close() {
        synchronized (StepDatabase.class) {
            // The instance is dropped at zero, so the next getInstance creates a new one.
            if (--openCount == 0) {
                super.close();
                instance = null;
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (date INTEGER PRIMARY KEY, steps INTEGER, goal INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Starts the day at date with the counter reading steps, unless that day is stored already,
     * and closes the latest earlier day by adding the reading to it.
     */
    public void insertNewDay(long date, int steps, int goal) {
        SQLiteDatabase db = getWritableDatabase();
        // The update and the insert commit together; endTransaction rolls both back if an
        // exception skips setTransactionSuccessful.
        db.beginTransaction();
        try {
            // Example: the earlier day holds -10000 and today's first reading is 12000. The
            // earlier day becomes 2000 and today starts at -12000, so a current reading of 12350
            // gives today 350.
            if (getSteps(date) == Integer.MIN_VALUE) {
                // With no earlier day the subquery yields NULL, the UPDATE matches no row, and
                // only today's row is inserted.
                db.execSQL("UPDATE " + TABLE + " SET steps = steps + ? WHERE date ="
                        + " (SELECT MAX(date) FROM " + TABLE + " WHERE date > 0 AND date < ?)",
                        new Object[]{steps, date});
                ContentValues values = new ContentValues();
                values.put("date", date);
                values.put("steps", -steps);
                values.put("goal", goal);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Stores steps as the day's value, whether the day is stored or not. */
    public void restoreDay(long date, int steps) {
        ContentValues values = new ContentValues();
        values.put("steps", steps);
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed; 0 means the date is not stored, so the row is
        // inserted without a goal.
        if (db.update(TABLE, values, "date = ?", new String[]{String.valueOf(date)}) == 0) {
            values.put("date", date);
            db.insert(TABLE, null, values);
        }
    }

    /** The day's stored value, Integer.MIN_VALUE when the day is not stored. */
    public int getSteps(long date) {
        return queryInt("SELECT steps FROM " + TABLE + " WHERE date = ?", Integer.MIN_VALUE, date);
    }

    public void saveCurrentSteps(int steps) {
        ContentValues values = new ContentValues();
        values.put("date", CURRENT);
        values.put("steps", steps);
        // CONFLICT_REPLACE on the date key keeps a single row at -1 and overwrites it on each
        // call.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The last counter reading saved, 0 when none. */
    public int getCurrentSteps() {
        return queryInt("SELECT steps FROM " + TABLE + " WHERE date = ?", 0, CURRENT);
    }

    /** The steps of all days before today. */
    public int getSavedSteps() {
        // SUM over no rows is NULL, which queryInt turns into 0.
        return queryInt("SELECT SUM(steps) FROM " + TABLE + " WHERE date > 0 AND date < ?", 0,
                CalorieUtils.getToday());
    }

    /** The days before today, plus today. */
    public int getDays() {
        // Example: three stored days before today give 4, also while today has no row yet.
        return queryInt("SELECT COUNT(*) FROM " + TABLE + " WHERE date > 0 AND date < ?", 0,
                CalorieUtils.getToday()) + 1;
    }

    /** Up to n days, ordered by date "asc" or "desc". */
    public List<StepRecord> getLastEntries(int n, String order) {
        // Any order other than "desc" (in any case) sorts ascending, and n becomes the row limit,
        // so Integer.MAX_VALUE returns every day.
        Cursor c = getReadableDatabase().query(TABLE, new String[]{"date", "steps"}, "date > 0", null,
                null, null, "desc".equalsIgnoreCase(order) ? "date DESC" : "date ASC", String.valueOf(n));
        List<StepRecord> records = new ArrayList<>();
        while (c.moveToNext()) {
            records.add(new StepRecord(c.getLong(0), c.getInt(1)));
        }
        c.close();
        return records;
    }

    private int queryInt(String sql, int none, long arg) {
        Cursor c = getReadableDatabase().rawQuery(sql, new String[]{String.valueOf(arg)});
        try {
            // Returns none when the query has no row or its first column is NULL; otherwise
            // returns that column as an int.
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) : none;
        } finally {
            c.close();
        }
    }

    public static class StepRecord {
        private final long date;
        private int steps;

        StepRecord(long date, int steps) {
            this.date = date;
            this.steps = steps;
        }

        public long getDate() {
            return date;
        }

        public int getSteps() {
            return steps;
        }

        public void setSteps(int steps) {
            this.steps = steps;
        }
    }
}
