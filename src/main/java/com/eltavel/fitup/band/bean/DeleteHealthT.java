/*
 * Holds two ints, $gte and $lte, with plain accessors; nothing checks how the two relate, and both
 * read 0 until set.
 */
package com.eltavel.fitup.band.bean;

public class DeleteHealthT {

    private int $gte;
    private int $lte;

    public int get$gte() {
        return $gte;
    }

    public void set$gte(int $gte) {
        this.$gte = $gte;
    }

    public int get$lte() {
        return $lte;
    }

    public void set$lte(int $lte) {
        this.$lte = $lte;
    }

    @Override
    public String toString() {
        return "DeleteHealthT{" +
                ", $gte=" + $gte +
                ", $lte=" + $lte +
                '}';
    }
}
