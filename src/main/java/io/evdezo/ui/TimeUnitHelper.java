/*
 * Converts between time unit names and integer codes 1 to 6, falling back to 0 or the text "null"
 * for unknown input.
 */
package io.evdezo.ui;

public final class TimeUnitHelper {

    /* Maps a time unit name to its numeric code; 0 if the name is unknown */
    public static int fromString(String s) {
        // Matching is exact and case-sensitive, so "minute" gives 0, and switching on a null
        // string throws NullPointerException.
        switch (s) {
            case "Minute" -> {
                return 1;
            }
            case "Hour" -> {
                return 2;
            }
            case "Day" -> {
                return 3;
            }
            case "Week" -> {
                return 4;
            }
            case "Month" -> {
                return 5;
            }
            case "Session" -> {
                return 6;
            }
            default -> {
                return 0;
            }
        }
    }

    public static String toName(int unit) {
        // Returns upper-case names, and for 0 or any code outside 1 to 6 it returns the string
        // "null" rather than a null reference.
        if (unit == 1)
            return "MINUTE";
        else if (unit == 2)
            return "HOUR";
        else if (unit == 3)
            return "DAY";
        else if (unit == 4)
            return "WEEK";
        else if (unit == 5)
            return "MONTH";
        else if (unit == 6)
            return "SESSION";
        else
            return "null";
    }
}
