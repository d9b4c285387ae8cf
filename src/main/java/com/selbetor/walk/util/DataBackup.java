/*
 * Moves day rows between the database and a CSV file. Export reads all days at once, closes the
 * database and then writes the file. Import parses each line and writes it with restoreDay, and
 * both report the outcome in a long toast.
 */
package com.selbetor.walk.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.selbetor.walk.R;
import com.selbetor.walk.database.StepDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Export and import of every stored day, one "date,steps" line each, in one CSV file on external
 * storage.
 */
public class DataBackup {

    private static File file() {
        return new File(Environment.getExternalStorageDirectory(), "walk.csv");
    }

    public static void exportData(Context context) {
        StepDatabase db = StepDatabase.getInstance(context);
        // Integer.MAX_VALUE as the limit returns every day, oldest first.
        List<StepDatabase.StepRecord> days = db.getLastEntries(Integer.MAX_VALUE, "asc");
        db.close();
        // FileWriter replaces any earlier file rather than appending to it.
        try (PrintWriter out = new PrintWriter(new FileWriter(file()))) {
            for (StepDatabase.StepRecord day : days) {
                out.println(day.getDate() + "," + day.getSteps());
            }
            toast(context, context.getString(R.string.export_done, days.size(), file()));
        } catch (IOException e) {
            toast(context, context.getString(R.string.backup_failed, e.getMessage()));
        }
    }

    /** A day already stored takes the file's value. */
    public static void importData(Context context) {
        if (!file().exists()) {
            toast(context, context.getString(R.string.import_missing, file()));
            return;
        }
        StepDatabase db = StepDatabase.getInstance(context);
        int count = 0;
        try (BufferedReader in = new BufferedReader(new FileReader(file()))) {
            // No transaction wraps the loop, so when a line fails, the days read before it stay
            // restored.
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] fields = line.split(",");
                // A line without a comma throws ArrayIndexOutOfBoundsException and a non-number
                // throws NumberFormatException; both end the import through the RuntimeException
                // catch.
                db.restoreDay(Long.parseLong(fields[0]), Integer.parseInt(fields[1]));
                count++;
            }
            toast(context, context.getString(R.string.import_done, count, file()));
        } catch (IOException | RuntimeException e) {
            toast(context, context.getString(R.string.backup_failed, e.getMessage()));
        } finally {
            // Matches the getInstance above, also when reading fails.
            db.close();
        }
    }

    private static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
