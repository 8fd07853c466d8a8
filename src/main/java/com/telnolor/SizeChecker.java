/*
 * Holds mutable static byte limits, which tests lower, and a strict comparison: a size equal to
 * the limit does not exceed it.
 */
package com.telnolor;

/**
 * Envelope size limits in bytes: the merged JSON, and the compressed body.
 */
public class SizeChecker {
    public static long headerLimit = 1024 * 1024;
    public static long bodyLimit = 512 * 1024;

    public static boolean exceeds(int size, long limit) {
        return size > limit;
    }
}
