package com.belvinor.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class StringUtils {

    /**
     * The rule shown to the user (R.string.password_rule): 6 to 16 characters, letters and digits,
     * with at least one of each.
     */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]{6,16}$");

    /**
     * Masks the middle four digits of an 11-digit phone number: 13812345678 gives 138****5678.
     * Other text is returned unchanged, null as "".
     */
    public static String hideTel(String tel) {
        if (TextUtils.isEmpty(tel)) {
            return "";
        }
        if (tel.length() != 11) {
            return tel;
        }
        return tel.substring(0, 3) + "****" + tel.substring(7);
    }

    public static boolean checkPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
