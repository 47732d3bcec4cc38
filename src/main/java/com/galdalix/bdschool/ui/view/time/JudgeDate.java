package com.galdalix.bdschool.ui.view.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks whether a string is a valid date in a given SimpleDateFormat pattern.
 */
public class JudgeDate {

    /**
     * True when the whole text is a real date in the pattern (strict: no "2024-02-30", no trailing
     * text); false for null or empty text.
     */
    public static boolean isDate(String text, String pattern) {
        if (text == null || text.length() == 0) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(text, position);
        return date != null && position.getErrorIndex() < 0 && position.getIndex() == text.length();
    }
}
