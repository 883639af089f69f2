package jsd.lib.utils;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String getNoNullStr(String s) {
        return s == null ? "" : s;
    }

    /**
     * True only for a non-empty string of digits.
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("\\d+");
    }

    /**
     * Mainland China mobile number: 11 digits starting with 13-19.
     */
    public static boolean isMobile(String s) {
        return s != null && s.matches("1[3-9]\\d{9}");
    }
}
