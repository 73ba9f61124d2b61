/*
 * Static validation of mobile numbers against one pattern.
 */
package com.ralrodex.funblock.util;

/**
 * Checks mobile numbers typed in the sign-in forms.
 */
public class PhoneUtils {

    /**
     * An 11-digit mobile number: 1, then 3 to 9, then nine digits. Null is not valid.
     */
    public static boolean isValidPhone(String phone) {
        // matches requires the whole string to fit the pattern, so a 12-digit number fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
