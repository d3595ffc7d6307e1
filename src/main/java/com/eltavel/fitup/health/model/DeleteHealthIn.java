/*
 * Wraps a single String array, $in, and stores the caller's array itself rather than a copy.
 */
package com.eltavel.fitup.health.model;

import java.util.Arrays;

public class DeleteHealthIn {

    private String[] $in;

    public String[] get$in() {
        return $in;
    }

    public void set$in(String[] $in) {
        this.$in = $in;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the elements, or null when no array was set. The label reads in=
        // without the $.
        return "DeleteHealthIn{" +
                "in=" + Arrays.toString($in) +
                '}';
    }
}
