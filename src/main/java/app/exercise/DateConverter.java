package app.exercise;

import java.util.Date;

/**
 * Dates are stored as epoch milliseconds; null stays null.
 */
public class DateConverter {
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
