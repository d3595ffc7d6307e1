package com.eltavel.fitup.utils;

import java.util.regex.Pattern;

/**
 * Checks of account names typed by the user.
 */
public class RegexValidateUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** A mainland China mobile number: 11 digits starting 13..19. */
    public static boolean checkMobileNumber(String number) {
        // Trimmed first, like checkEmail.
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
