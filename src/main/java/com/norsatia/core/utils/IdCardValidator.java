/*
 * Validates an ID string through one shared instance. It trims and upper-cases the input, accepts
 * the 15-digit form by its birth date alone, and checks both the date and the weighted check
 * character of the 18-character form.
 */
package com.norsatia.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Checks a resident ID number: 15 digits, or 17 digits and a check character, with a real
 * birth date and, for 18 characters, the ISO 7064 MOD 11-2 check.
 */
public class IdCardValidator {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECKS = "10X98765432";
    private static final IdCardValidator instance = new IdCardValidator();

    public static IdCardValidator getInstance() {
        return instance;
    }

    public boolean isValidStr(String id) {
        if (id == null) {
            return false;
        }
        id = id.trim().toUpperCase(Locale.US);
        if (id.matches("^\\d{15}$")) {
            // The 15-digit form holds a two-digit year at positions 6 to 11, read here as 19yy.
            return isDate("19" + id.substring(6, 12));
        }
        if (!id.matches("^\\d{17}[\\dX]$") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // The weighted sum mod 11 picks the expected last character: a sum of 22 gives 0 and so
        // '1', a sum of 24 gives 2 and so 'X'.
        return CHECKS.charAt(sum % 11) == id.charAt(17);
    }

    private boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Non-lenient parsing rejects dates such as month 13 or 30 February instead of rolling
        // them over.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
