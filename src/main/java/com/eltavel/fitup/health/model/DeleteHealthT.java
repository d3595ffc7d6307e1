/*
 * Carries two ints, $gte and $lte, each 0 until set. Nothing here checks how the two values relate
 * to each other.
 */
package com.eltavel.fitup.health.model;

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
