/*
 * Uses String.matches, which must match the whole string; null returns false.
 */
package com.rensadex.finance.mxxxx.user;

/**
 * Checks a mainland mobile number: 11 digits, "1" then 3 to 9.
 */
public class PhoneValidator {

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
