package com.telnolor;

/**
 * String building helpers.
 */
public class StringUtils {
    public static StringBuilder startBuilder(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder concatToBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder newBuilder(String first, int number, String last) {
        return new StringBuilder(first).append(number).append(last);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
