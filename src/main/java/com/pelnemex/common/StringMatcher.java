/*
 * Matches a string against an array of candidates by equality, containment or prefix, and stops at
 * the first hit.
 */
package com.pelnemex.common;

public class StringMatcher {

    /**
     * equals is called on each candidate, so a null value never matches.
     */
    public static boolean equalsAny(String value, String[] candidates) {
        for (String candidate : candidates) {
            if (candidate.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null value returns false for any array. An empty part matches any non-null value, since
     * contains("") is true.
     */
    public static boolean containsAny(String value, String[] parts) {
        for (String part : parts) {
            if (value != null && value.contains(part)) {
                return true;
            }
        }
        return false;
    }

    public static boolean startsWithAny(String value, String[] prefixes) {
        for (String prefix : prefixes) {
            if (value != null && value.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
