package com.norsatia.core.utils;

public class RegexUtil {

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isCellPhone(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** 4 to 16 letters and digits. */
    public static boolean checkPassword(String password) {
        return password != null && password.matches("^[0-9A-Za-z]{4,16}$");
    }
}
