/*
 * Small static helpers for day keys, wheel entries and calories.
 */
package com.selbetor.walk.util;

import java.util.Calendar;

public class CalorieUtils {

    /** Today's local midnight in ms: the key of today's row in the database. */
    public static long getToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** The digits of a wheel entry, e.g. "9000步" gives "9000". */
    public static String parseNumber(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    public static int toInt(String number) {
        // Surrounding spaces are ignored; any other non-digit text throws NumberFormatException.
        return Integer.parseInt(number.trim());
    }

    /** kcal burnt walking km kilometres at weightKg. */
    public static double getCalories(int weightKg, double km) {
        // Example: 60 kg over 5 km gives 60 × 5 × 1.036 = 310.8 kcal.
        return weightKg * km * 1.036;
    }
}
