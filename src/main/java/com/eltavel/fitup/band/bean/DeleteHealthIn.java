/*
 * Wraps a single String array; toString prints its elements through Arrays.toString, which gives
 * null for an unset array.
 */
package com.eltavel.fitup.band.bean;

import java.util.Arrays;

public class DeleteHealthIn {
    private String[] $in;

    public String[] get$in() {
        return $in;
    }

    public void set$in(String[] in) {
        this.$in = in;
    }

    @Override
    public String toString() {
        return "DeleteHealthIn{" +
                "in=" + Arrays.toString($in) +
                '}';
    }
}
