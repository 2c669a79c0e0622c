package com.lansator.siemprelisto.util;

/**
 * Tools to manipulate int arrays
 */
public abstract class IntArrayUtil {
    /**
     * True when the array is not empty and every element is zero
     */
    public static boolean isAllZero(int[] in) {
        // An empty array counts as not all-zero.
        if (in.length < 1) {
            return false;
        }

        for (int i : in) {
            if (i != 0) {
                return false;
            }
        }

        return true;
    }
}
